package ihm04.actions;

import zenlalin.svg.SVGAction;

/**Tells an object that another object asks it to be painted with a (given color).
 */
public class Paint extends SVGAction {

	protected String colorName;
	
	
	public Paint(String colorName) {
		this.colorName = colorName;
	}
	
	public String getColorName() {
		return colorName;
	}

	/**
	 * Inverse of toStrings: the single element is the color name.
	 */
	public Paint(String[] properties) {
		this(properties[0]);
	}

	public String[] toStrings() {
		return new String[] {colorName};
	}
	
	
}
