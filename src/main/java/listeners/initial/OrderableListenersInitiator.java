/*
 * Attaches a listener for Ordered events to an orderable component. It casts each event to
 * OrderEvent, so an event of another class throws ClassCastException, and it never vetoes.
 */
package listeners.initial;

import event.OrderEvent;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import test.interfaces.Orderable;

public class OrderableListenersInitiator {
    protected static void initiateOrderableListener(Orderable o) {
	o.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.Ordered;
	    }

	    public void receiveEvent(Event e) {
		    OrderEvent pe = (OrderEvent) e;
		    //TODO pas de gestion de interface graphique
	    }

		public boolean vetoesEvent(Event e) {
			return false;
		}
	});
    }
}
