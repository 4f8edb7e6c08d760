/*
 * Immutable record of one insertion into an EditableString: it keeps the component, the text
 * before and after the change, and the inserted characters, and always reports the
 * CharacterInserted kind.
 */
package event;

import zenlalin.Component;

import listeners.AbstractEvent;
import listeners.EventKind;

import test.EditableString;

/**
 * Event identifying a character that was inserted
 *
 */
public class CharacterInsertedEvent extends AbstractEvent {

	protected final EditableString textInsertedComponent;
	protected final String text;
	protected final String newText;
	/**
	 * Held as a String rather than a char, so it can carry more than one inserted character.
	 */
	protected final String characterChanged;
	
	public CharacterInsertedEvent(EditableString textInsertedComponent, String text, String newText, String characterChanged) {
		super();
		this.textInsertedComponent = textInsertedComponent;
		this.text = text;
		this.newText = newText;
		this.characterChanged = characterChanged;
	}

	/**
	 * Returned with the wider Component type, so callers need a cast to reach EditableString
	 * members.
	 */
	public Component getTextInsertedComponent() {
		return textInsertedComponent;
	}

	public String getText() {
		return text;
	}

	@Override
	public EventKind getEventKind() {
		return EventKind.CharacterInserted;
	}

	/**
	 * @return the character that was changed.
	 */
	public String getCharacterChanged() {
		return characterChanged;
	}

	/**
	 * @return the text after this insertion.
	 */
	public String getNewText() {
		return newText;
	}
}
