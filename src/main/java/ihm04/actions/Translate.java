/*
 * An action holding a translation offset, deltaX and deltaY, along with a done flag. The flag
 * starts false, and done() only ever sets it to true; nothing here clears it.
 */
package ihm04.actions;

import zenlalin.svg.SVGAction;

/**Tells an object that another objects asks it to be translated by some amount.
 */
public class Translate extends SVGAction {

	protected double deltaX;
	protected double deltaY;
	
	protected boolean done = false;
	
	public Translate(double deltaX, double deltaY) {
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}
	
	public Translate(Translate t) {
		// Only the deltas are copied, so the copy starts with done false.
		this(t.getDeltaX(),t.getDeltaY());
	}
	
	public Translate(String[] properties) {
		// For example, Translate(3, -2) gives "3.0" and "-2.0" from toStrings, and this parses
		// them back to the same values. Fewer than two entries, or non-numeric text, throws.
		this(Double.valueOf(properties[0]).doubleValue(),Double.valueOf(properties[1]).doubleValue());
	}

	public String[] toStrings() {
		return new String[] {String.valueOf(deltaX),String.valueOf(deltaY)};
	}
	
	public double getDeltaX() {
		return deltaX;
	}

	public double getDeltaY() {
		return deltaY;
	}
	
	public boolean isDone() { return done; }
	public void done() {  done = true; }
}
