/*
 * Attaches a listener for Resized events to a resizable component. It passes the new sizeX and
 * sizeY, serialized as Doubles, to the component's onResize script; unlike the position listeners,
 * it changes no attribute of the element itself.
 */
package listeners.initial;

import event.ResizeEvent;

import java.util.HashSet;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import test.interfaces.Resizable;

import utils.ListenerFunctions;
import utils.ManipString;

public class ResizableListenersInitiator {
    protected static void initiateResizableListener(Resizable r) {
	r.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.Resized;
	    }

	    public void receiveEvent(Event e) {
		    ResizeEvent re = (ResizeEvent) e;
		    HashSet<String[]> listSpec = new HashSet<String[]>();


		    // Both sizes go through Double's text form, so a width of 3 arrives as the text 3.0.
		    String[] sizeXSpec = {"sizeX", ManipString.createSerialization("Double", (new Double(re.getSizeX())).toString())};
		    String[] sizeYSpec = {"sizeY", ManipString.createSerialization("Double", (new Double(re.getSizeY())).toString())};
		
		    listSpec.add(sizeXSpec);
		    listSpec.add(sizeYSpec);

		    ListenerFunctions.invokeScript("onResize",
					  re.getResizedComponent().getWrappedElement(),
					  listSpec);
	    }

		public boolean vetoesEvent(Event e) {
			return false;
		}
	});
    }
}
