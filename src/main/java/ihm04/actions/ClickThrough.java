package ihm04.actions;

import zenlalin.svg.SVGAction;

/**Tells an object that another object asks it do something on behalf of it.
 */
public class ClickThrough extends SVGAction {

	protected int globalX;
	protected int globalY;

	public ClickThrough(int globalX,int globalY) {
		this.globalX = globalX;
		this.globalY = globalY;
	}

	/**
	 * Rebuilds the action from toStrings output: index 0 is x, index 1 is y. Non-numeric text
	 * throws NumberFormatException.
	 */
	public ClickThrough(String[] properties) {
		this(Integer.valueOf(properties[0]).intValue(), Integer.valueOf(properties[1]).intValue());
	}

	public String[] toStrings() {
		return new String[] {String.valueOf(globalX),String.valueOf(globalY)};
	}

	public int getGlobalX() {
		return globalX;
	}
	
	public int getGlobalY() {
		return globalY;
	}
}
