package test.queries;

import zenlalin.Query;

/**
 * The bounding box of a component in canvas coordinates: all 0 when fresh, all -1 when it could
 * not be found.
 */
public class Location implements Query {
	protected double x, y, width, height;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}
}
