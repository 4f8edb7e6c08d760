package ihm04.actions;

import zenlalin.svg.SVGAction;

/**A location sent to an object.
 */
public class FollowLocation extends SVGAction {

	protected float x;
	protected float y;
	/**
	 * The element's translation before this action, set when it is done; undo goes back to it.
	 */
	protected float previousX;
	protected float previousY;

	public FollowLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public float getX() {
		return x;
	}	
	public float getY() {
		return y;
	}
	public float getPreviousX() {
		return previousX;
	}
	public float getPreviousY() {
		return previousY;
	}
	public void setPrevious(float previousX, float previousY) {
		this.previousX = previousX;
		this.previousY = previousY;
	}
	
	/**
	 * Inverse of toStrings, x then y as decimal text; malformed text throws NumberFormatException.
	 */
	public FollowLocation(String[] properties) {
		this(Float.valueOf(properties[0]).floatValue(),Float.valueOf(properties[1]).floatValue());
	}

	public String[] toStrings() {
		return new String[] {String.valueOf(x),String.valueOf(y)};
	}
	

}
