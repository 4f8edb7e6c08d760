/*
 * Action carrying one integer, which toStrings writes and the String[] constructor parses back
 * with Integer.valueOf.
 */
package actions;

import zenlalin.svg.SVGAction;

public class GFill extends SVGAction {
	protected int number;

	public GFill(int number) {
		this.number = number;
	}

	public GFill(String[] properties) {
		this(Integer.valueOf(properties[0]).intValue());
	}

	public String[] toStrings() {
		return new String[]{String.valueOf(number)};
	}

	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number=number;
	}
}
