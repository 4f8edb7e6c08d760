/*
 * Action that records a character deletion as a position plus a flag for deleting before that
 * position.
 */
package test.actions;

import zenlalin.svg.SVGAction;

public class DeleteCharacter extends SVGAction {

	protected boolean before;
	protected int position;
	
	public DeleteCharacter(boolean before, int position) {
		this.before=before;
		this.position=position;
	}

	public DeleteCharacter(String[] properties) {
		// The layout is position at index 0 and the before flag at index 1, matching toStrings.
		// Any flag text other than "true", in any case, reads as false.
		this(Boolean.valueOf(properties[1]).booleanValue(), Integer.valueOf(properties[0]).intValue());
	}

	public String[] toStrings() {
		String[] ret=new String[2];
		ret[0]=Integer.toString(getPosition());
		ret[1]=Boolean.toString(isBefore());
		return ret;
	}
	
	public int getPosition() {
		return position;
	}

	public boolean isBefore() {
		return before;
	}
	

}
