/*
 * Attaches a listener for character-inserted events to a character-insertable component. It passes
 * the component's new text, serialized as a String under the key content, to that element's
 * onChange script.
 */
package listeners.initial;

import event.CharacterInsertedEvent;

import java.util.HashSet;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import test.interfaces.CharacterInsertable;

import utils.ListenerFunctions;
import utils.ManipString;

public abstract class CharacterInsertableListenersInitiator {
    private CharacterInsertableListenersInitiator() {}

    protected static void initiateCharacterInsertableListener(CharacterInsertable ci) {
	ci.addListener(new Listener() {
	    public EventKind getEventKind() {
		return EventKind.CharacterInserted;
	    }
	    public void receiveEvent(Event e) {
		CharacterInsertedEvent cie = (CharacterInsertedEvent) e;
		
		HashSet<String[]> listSpec = new HashSet<String[]>();

		// Each entry of listSpec is a two-element array holding a variable name and a serialized
		// value; the insertion and deletion listeners both send the key content to the same
		// onChange script.
		String[] contentSpec = {"content", ManipString.createSerialization("String", cie.getNewText())};
		listSpec.add(contentSpec);

		ListenerFunctions.invokeScript("onChange",
				      cie.getTextInsertedComponent().getWrappedElement(),
				      listSpec);
	    }
		public boolean vetoesEvent(Event e) {
		    return false;
		}
	});
    }
}
