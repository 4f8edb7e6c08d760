/*
 * Action carrying a position (posX, posY), a location (locX, locY), a border list and a delta;
 * only position and location survive the string form.
 */
package actions;

import zenlalin.svg.SVGAction;

import java.util.List;

public class BorderSlide extends SVGAction {
	/**
	 * deltaX and deltaY are set by no constructor and stay 0 until their setters are called.
	 */
	protected double posX, posY, deltaX, deltaY,locX,locY;
	protected List border;

	public BorderSlide(double x, double y, List border,double locX,double locY) {
		this.posX = x;
		this.posY = y;
		this.locX=locX;
		this.locY=locY;
		this.border = border;
	}

	/**
	 * Reads the four values in the order toStrings writes them; the border is not serialized, so a
	 * rebuilt action has a null border until setBorder is called.
	 */
	public BorderSlide(String[] properties) {
		this(Double.valueOf(properties[0]).doubleValue(),
		     Double.valueOf(properties[1]).doubleValue(),
				 null,
				 Double.valueOf(properties[2]).doubleValue(),
		     Double.valueOf(properties[3]).doubleValue());
	}

	public String[] toStrings() {
		return new String[]{String.valueOf(posX), String.valueOf(posY), String.valueOf(locX), String.valueOf(locY)};
	}

	public double getPosX() {
		return posX;
	}

	public double getPosY() {
		return posY;
	}

	public List getBorder() {
		return border;
	}
	public void setBorder(List border) {
		this.border=border;
	}

	public double getLocX() {
		return locX;
	}
	public void setLocX(double locX) {
		this.locX=locX;
	}

	public double getLocY() {
		return locY;
	}
	public void setLocY(double locY) {
		this.locY=locY;
	}

	public double getDeltaX() {
		return deltaX;
	}

	public void setDeltaX(double deltaX) {
		this.deltaX=deltaX;
	}

	public double getDeltaY() {
		return deltaY;
	}
	public void setDeltaY(double deltaY) {
		this.deltaY=deltaY;
	}
}
