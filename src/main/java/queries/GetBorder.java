package queries;

import zenlalin.Query;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * The border of a component: a closed polygon of Point2D.Double in local coordinates, and the
 * local origin in canvas coordinates.
 */
public class GetBorder implements Query {
	protected List points;
	protected Point2D location;

	public List getPoints() {
		return points;
	}

	public void setPoints(List points) {
		this.points = points;
	}

	public Point2D getLocation() {
		return location;
	}

	public void setLocation(Point2D location) {
		this.location = location;
	}
}
