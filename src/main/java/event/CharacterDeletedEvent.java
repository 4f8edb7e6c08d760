package event;

import zenlalin.Component;

import listeners.AbstractEvent;
import listeners.EventKind;

import test.EditableString;

/**
 * Event identifying a character that was deleted.
 *
 */
public class CharacterDeletedEvent extends AbstractEvent {

	/**
	 * Exposed as a Component by the getter.
	 */
	protected final EditableString textDeletedComponent;
	protected final int offsetInText;
	/**
	 * Text before the deletion; newText holds the text after it.
	 */
	protected final String text;
	protected final String newText;
	
	/**
	 * Argument order is component, old text, new text, then offset, which differs from the field
	 * order.
	 */
	public CharacterDeletedEvent(EditableString textDeletedComponent, String text, String newText, int offsetInText) {
		super();
		this.textDeletedComponent = textDeletedComponent;
		this.offsetInText = offsetInText;
		this.text = text;
		this.newText = newText;
	}

	/**
	 * @return the text deleted Component.
	 */
	public Component getTextDeletedComponent() {
		return textDeletedComponent;
	}

	/**
	 * @return the offset of the caret into text.
	 */
	public int getOffsetInText() {
		return offsetInText;
	}

	@Override
	public EventKind getEventKind() {
		return EventKind.CharacterDeleted;
	}

	/**
	 * @return the text after this deletion
	 */
	public String getNewText() {
		return newText;
	}

	public String getText() {
		return text;
	}
	
}
