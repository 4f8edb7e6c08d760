/*
 * Keeps a set of listeners for each event kind and runs events in two phases. checkEvent lets each
 * listener of the event's kind veto it and marks the event checked only if none does. fireEvent
 * refuses unchecked events and delivers checked ones to the same listeners in the order they were
 * added. testAndFireEvent runs both steps in sequence.
 */
package listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.LinkedHashSet;

public class DefaultListenable implements Listenable {
	
	/**
	 * Listener sets keyed by event kind; getListenersByKind creates each set the first time that
	 * kind is requested.
	 */
	protected Map<EventKind,Set<Listener>> listeners;
	
	public DefaultListenable() {
		super();
		listeners = new HashMap<EventKind,Set<Listener>>();
	}

	protected Set<Listener> getListenersByKind(EventKind kind) {
		Set<Listener> ls = listeners.get(kind);
		if(ls == null) {
			// Listeners are kept once each and run in the order they were added.
			ls = new LinkedHashSet<Listener>();
			listeners.put(kind, ls);
		}
		return ls;
	}
	
	public void addListener(Listener l) {
		getListenersByKind(l.getEventKind()).add(l);
	}

	/**
	 * Removing a listener for a kind never seen before still creates an empty set for that kind.
	 */
	public void removeListener(Listener l) {
		getListenersByKind(l.getEventKind()).remove(l);		
	}

	/**
	 * The first vetoing listener stops the loop and leaves the event unchecked; with no listeners
	 * for the kind, the event is checked at once.
	 */
	public void checkEvent(Event e) {
		for(Listener l : getListenersByKind(e.getEventKind()))
			if(l.vetoesEvent(e)) return;
		e.check();
	}

	public void fireEvent(Event e) throws UncheckedEventException {
		if(!e.isChecked()) throw new UncheckedEventException(e);
		for(Listener l : getListenersByKind(e.getEventKind()))
			l.receiveEvent(e);
	}
	
	/**
	 * Returns false when a listener vetoed, and true after the event has been delivered to every
	 * listener of its kind.
	 */
	public boolean testAndFireEvent(Event e) {
		checkEvent(e);
		if(e.isChecked()) {
			try {
				fireEvent(e);
			} catch(UncheckedEventException ex) {
				// The event was just checked: this should be unreachable code 
				throw new RuntimeException("The impossible exception has occured !!!", ex);
			}
			return true;
		}
		else {
			return false;
		}
	}
	
}
