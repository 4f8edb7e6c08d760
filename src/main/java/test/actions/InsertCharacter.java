/*
 * Action that records inserting one character at a position, serialized as the character followed
 * by the position.
 */
package test.actions;

import zenlalin.svg.SVGAction;

public class InsertCharacter extends SVGAction {
	protected char character;
	protected int position;
	
	public InsertCharacter(char character, int position) {
		this.character=character;
		this.position=position;
	}

	public InsertCharacter(String[] properties) {
		// Only the first character of entry 0 is used, so an empty string throws
		// StringIndexOutOfBoundsException.
		this(properties[0].charAt(0), Integer.valueOf(properties[1]).intValue());
	}

	public String[] toStrings() {
		return new String[]{String.valueOf(getCharacter()), String.valueOf(getPosition())};
	}
	
	public char getCharacter() {
		return character;
	}
	
	public int getPosition() {
		return position;
	}
}
