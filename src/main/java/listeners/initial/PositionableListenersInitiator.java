/*
 * Attaches a listener for Positioned events to a positionable component. It passes posX and posY,
 * serialized as Doubles, to the component's onPosition script, then sets the element's x and y
 * attributes to the same coordinates.
 */
package listeners.initial;

import event.PositionEvent;

import interfaces.Positionable;

import java.util.HashSet;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import utils.ListenerFunctions;
import utils.ManipString;

public class PositionableListenersInitiator {
    protected static void initiatePositionableListener(Positionable p) {
	p.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.Positioned;
	    }

	    public void receiveEvent(Event e) {
		    PositionEvent pe = (PositionEvent) e;

		    HashSet<String[]> listSpec = new HashSet<String[]>();

		    // Coordinates go through Double.toString, so a position of 10 is sent as 10.0 and a
		    // large one such as 10000000 appears in exponent form as 1.0E7.
		    String[] posXSpec = {"posX", ManipString.createSerialization("Double", (new Double(pe.getPosX())).toString())};
		    String[] posYSpec = {"posY", ManipString.createSerialization("Double", (new Double(pe.getPosY())).toString())};
		
		    listSpec.add(posXSpec);
		    listSpec.add(posYSpec);

		    ListenerFunctions.invokeScript("onPosition",
					  pe.getPositionedComponent().getWrappedElement(),
					  listSpec);

		    ListenerFunctions.updateGraphicalElement(pe.getPositionedComponent().getWrappedElement(),
							     "x",
							     new Double(pe.getPosX()));
	       
		    ListenerFunctions.updateGraphicalElement(pe.getPositionedComponent().getWrappedElement(),
							     "y",
							     new Double(pe.getPosY()));
	    }

		public boolean vetoesEvent(Event e) {
			return false;
		}
	});
    }
}
