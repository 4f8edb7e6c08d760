/*
 * Attaches a listener for direction-adjusted events to a direction-adjustable component. It passes
 * the event's alpha value, serialized as a Double, to the component's onRotate script.
 */
package listeners.initial;

import event.DirectionAdjustEvent;

import interfaces.DirectionAdjustable;

import java.util.HashSet;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import utils.ListenerFunctions;
import utils.ManipString;

public class DirectionAdjustableListenersInitiator {
    protected static void initiateDirectionAdjustableListener(DirectionAdjustable da) {
	da.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.DirectionAdjusted;
	    }

	    public void receiveEvent(Event e) {
		    DirectionAdjustEvent dae = (DirectionAdjustEvent) e;

		    HashSet<String[]> listSpec = new HashSet<String[]>();
		    // alpha is converted through Double to its decimal text, so a value of 1.5 becomes the
		    // text 1.5 tagged with the type name Double.
		    String[] alpha = {"alpha", ManipString.createSerialization("Double", (new Double(dae.getAlpha())).toString())};
		    listSpec.add(alpha);

		    ListenerFunctions.invokeScript("onRotate",
					  dae.getDirectionAdjustedComponent().getWrappedElement(),
					  listSpec);
	    }

		public boolean vetoesEvent(Event e) {
			return false;
		}
	});
    }
}
