/*
 * Gives a stickable component two listeners, one for Stick events and one for Unstick events. Both
 * collect the variables found on the stuck component's element and prefix their names. Each then
 * runs a script on the source element, onStick or onUnStick, and updates the stuck element's
 * connects attribute toward the source: true on stick, false on unstick.
 */
package listeners.initial;

import event.StickEvent;

import interfaces.Stickable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import utils.DomFinding;
import utils.ListenerFunctions;

public abstract class StickableListenersInitiator {
    private StickableListenersInitiator() {}

    protected static void initiateStickableListener(Stickable s) {
	s.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.Stick;
	    }

	    public void receiveEvent(Event e) {
		StickEvent se = (StickEvent) e;
		HashSet<String[]> listSpec = new HashSet<String[]>();

		List<String[]> listVars = DomFinding.domFindVariables(se.getStickedComponent().getWrappedElement());
		Iterator iter = listVars.iterator();
		while(iter.hasNext()) {
		    String[] element = (String[]) iter.next();
		    // Each name gets the prefix stickedComponent_, so x becomes stickedComponent_x; the
		    // arrays are changed in place inside the list that domFindVariables returned.
		    element[0] = "stickedComponent_".concat(element[0]);
		    listSpec.add(element);
		}
		
		ListenerFunctions.invokeScript("onStick",
				      se.getSource().getWrappedElement(),
				      listSpec);

		ListenerFunctions.updateGraphicalElement(se.getStickedComponent().getWrappedElement(),
							 "connects",
							 se.getSource().getWrappedElement(),
							 true);
	    }

		public boolean vetoesEvent(Event e) {
			return false;
		}
	});

	// A separate listener handles Unstick, although both kinds of event are cast to StickEvent, so
	// each kind has its own receiveEvent.
	s.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.Unstick;
	    }

	    public void receiveEvent(Event e) {
		StickEvent se = (StickEvent) e;
		
		HashSet<String[]> listSpec = new HashSet<String[]>();

		List<String[]> listVars = DomFinding.domFindVariables(se.getStickedComponent().getWrappedElement());
		Iterator iter = listVars.iterator();
		while(iter.hasNext()) {
		    String[] element = (String[]) iter.next();
		    // The unstick path uses its own prefix, so x becomes unStickedComponent_x.
		    element[0] = "unStickedComponent_".concat(element[0]);
		    listSpec.add(element);
		}
		
		ListenerFunctions.invokeScript("onUnStick",
				      se.getSource().getWrappedElement(),
				      listSpec);

		ListenerFunctions.updateGraphicalElement(se.getStickedComponent().getWrappedElement(),
							 "connects",
							 se.getSource().getWrappedElement(),
							 false);
	    }

		public boolean vetoesEvent(Event e) {
			return false;
		}
	});
    }
}
