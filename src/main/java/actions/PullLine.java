/*
 * Action holding two points; toStrings writes p1's x and y, then p2's, and the String[]
 * constructor reads them back in that order.
 */
package actions;

import zenlalin.svg.SVGAction;

import java.awt.geom.Point2D;

public class PullLine extends SVGAction {
	protected Point2D.Double p1;

	public Point2D.Double getP1() {
		return p1;
	}

	public void setP1(Point2D.Double p1) {
		this.p1 = p1;
	}

	public Point2D.Double getP2() {
		return p2;
	}

	public void setP2(Point2D.Double p2) {
		this.p2 = p2;
	}

	protected Point2D.Double p2;

	public PullLine(Point2D.Double p1,Point2D.Double p2) {
		this.p1 = p1;
		this.p2=p2;
	}

	public PullLine(String[] properties) {
		this(new Point2D.Double(Double.valueOf(properties[0]).doubleValue(),Double.valueOf(properties[1]).doubleValue()),
				new Point2D.Double(Double.valueOf(properties[2]).doubleValue(),Double.valueOf(properties[3]).doubleValue()));
	}

	/**
	 * Throws NullPointerException if either point was set to null.
	 */
	public String[] toStrings() {
		return new String[]{String.valueOf(p1.getX()),String.valueOf(p1.getY()),
				String.valueOf(p2.getX()),String.valueOf(p2.getY())};
	}

}
