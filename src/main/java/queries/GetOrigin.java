package queries;

import zenlalin.Query;

/**
 * The local origin of a component, in canvas coordinates.
 */
public class GetOrigin implements Query {
	protected double x, y;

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
}
