/*
 * Attaches a listener for Translated events to a translatable component. It sends the final
 * position values of the move as posX and posY to the onPosition script, then sets the element's x
 * and y attributes to them.
 */
package listeners.initial;

import event.TranslateEvent;

import interfaces.Translatable;

import java.util.HashSet;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import utils.ListenerFunctions;
import utils.ManipString;

public abstract class TranslatableListenersInitiator {
    private TranslatableListenersInitiator() {}

    protected static void initiateTranslatableListener(Translatable t) {
	t.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.Translated;
	    }

	    public void receiveEvent(Event e) {
		TranslateEvent te = (TranslateEvent) e;

		HashSet<String[]> listSpec = new HashSet<String[]>();

		String[] posXSpec = {"posX", ManipString.createSerialization("Double", (new Double(te.getFinalPosX())).toString())};
		String[] posYSpec = {"posY", ManipString.createSerialization("Double", (new Double(te.getFinalPosY())).toString())};
		
		listSpec.add(posXSpec);
		listSpec.add(posYSpec);

		// onPosition is also the script name used for Located and Positioned events, so one script
		// on the element handles all three ways a component's position changes.
		ListenerFunctions.invokeScript("onPosition",
				      te.getTranslatedComponent().getWrappedElement(),
				      listSpec);

	       ListenerFunctions.updateGraphicalElement(te.getTranslatedComponent().getWrappedElement(),
							"x",
							new Double(te.getFinalPosX()));
	       
	       ListenerFunctions.updateGraphicalElement(te.getTranslatedComponent().getWrappedElement(),
							"y",
							new Double(te.getFinalPosY()));
	    }

		public boolean vetoesEvent(Event e) {
			return false;
		}
	});
    }
}
