/*
 * Attaches a listener for Located events to a locatable component. It sends the new x and y,
 * serialized as Doubles under posX and posY, to the component's onPosition script, then writes the
 * same values to the element's x and y attributes.
 */
package listeners.initial;

import event.LocateEvent;

import java.util.HashSet;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import test.interfaces.Locatable;

import utils.ListenerFunctions;
import utils.ManipString;

public class LocatableListenersInitiator {
    protected static void initiateLocatableListener(Locatable l) {
	l.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.Located;
	    }
	    
	    public void receiveEvent(Event e) {
		LocateEvent le = (LocateEvent) e;
		
		HashSet<String[]> listSpec = new HashSet<String[]>();

		String[] posXSpec = {"posX", ManipString.createSerialization("Double", (new Double(le.getX())).toString())};
		String[] posYSpec = {"posY", ManipString.createSerialization("Double", (new Double(le.getY())).toString())};
		
		// listSpec is a HashSet of arrays, which hash by identity, so both entries are always kept
		// and their iteration order is unspecified.
		listSpec.add(posXSpec);
		listSpec.add(posYSpec);

		ListenerFunctions.invokeScript("onPosition",
				      le.getLocatedComponent().getWrappedElement(),
				      listSpec);

	       ListenerFunctions.updateGraphicalElement(le.getLocatedComponent().getWrappedElement(),
							"x",
							new Double(le.getX()));
	       
	       ListenerFunctions.updateGraphicalElement(le.getLocatedComponent().getWrappedElement(),
							"y",
							new Double(le.getY()));
	    }

		public boolean vetoesEvent(Event e) {
			return false;
		}
	});
    }
}
