/*
 * Holds a width and height. toStrings writes them in that order as decimal text and the String[]
 * constructor parses them back, so {"120.0", "80.0"} gives width 120 and height 80.
 */
package test.actions;

import zenlalin.svg.SVGAction;

/**
 * Asks a component to take a size, in canvas units.
 */
public class ResizeAction extends SVGAction {
	protected double width;
	protected double height;

	public ResizeAction(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public ResizeAction(String[] properties) {
		this(Double.valueOf(properties[0]).doubleValue(), Double.valueOf(properties[1]).doubleValue());
	}

	public String[] toStrings() {
		return new String[] {String.valueOf(width), String.valueOf(height)};
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
