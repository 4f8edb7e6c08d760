/*
 * Attaches a listener for character-deleted events to a character-deletable component. It sends
 * the component's new text, serialized as a String, to the onChange script on the component's
 * wrapped element.
 */
package listeners.initial;

import event.CharacterDeletedEvent;

import java.util.HashSet;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import test.interfaces.CharacterDeletable;

import utils.ListenerFunctions;
import utils.ManipString;

public abstract class CharacterDeletableListenersInitiator {
    /**
     * The private constructor and the abstract modifier together keep the class from being
     * instantiated; its single method is called from ListenerInitiator.
     */
    private CharacterDeletableListenersInitiator() {}

    protected static void initiateCharacterDeletableListener(CharacterDeletable cd) {
	cd.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.CharacterDeleted;
	    }
	    
	    public void receiveEvent(Event e) {
		CharacterDeletedEvent cde = (CharacterDeletedEvent) e;

		HashSet<String[]> listSpec = new HashSet<String[]>();
		String[] contentSpec = {"content", ManipString.createSerialization("String", cde.getNewText())};
		listSpec.add(contentSpec);

		ListenerFunctions.invokeScript("onChange",
				      cde.getTextDeletedComponent().getWrappedElement(),
				      listSpec);
	    }

	    public boolean vetoesEvent(Event e) {
		return false;
	    }
	});
    }
}
