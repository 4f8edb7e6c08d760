package utils;

import zenlalin.svg.SVGScene;

import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.List;

import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.Element;

/**
 * PointsDecomposer enables the extraction of the points of an SVGElement.
 * Some elements are known to be one-dimensional vector shapes : line, path.
 * These elements are composed of one or more straight or curved paths.
 * PointsDecomposer decomposes a path into a list of points representing the vertexes of the figure
 * The first and last elements of a closed path must be equal, and will be considered as the same point.
 * 
 */
public final class PointsDecomposer {

	// recommended distance between two consecutive points generated along a curve
	static final double PathRecommendedDistance = 5.0;
	// Maximum (multiplicative) deviation from the PathRecommendedDistance in order to avoid series of points without interest.
	// The default value allows a difference of 10% with the recommended distance
	static final double PathDistancePrecision = 0.1;

	// this class contains only static methods.
	private PointsDecomposer() {}

	/**
	 * Returns all the points of the (one-dimensional)
	 * This is called if the top-node is one of the following types : path, line, polyline
	 * For curves, some points along the curve are generated
	 *
	 * @param node the SVG element we want to convert to a serie of points
	 * @return the list of points of the node.
	 */
	public static List getPoints(Element node) {
		LinkedList pts = new LinkedList();
		// node must have a GVT node in the SVGScene instance; a null transform takes the outline
		// in its own coordinates.
		GraphicsNode gn = SVGScene.getInstance().getGVTNode(node);

		PathIterator pi = gn.getOutline().getPathIterator(null);
		// Six slots, because a cubic segment fills three coordinate pairs.
		double []coo = new double[6];
		while(!pi.isDone()){
			//parse all the segments of the path
			switch (pi.currentSegment(coo)) {
				case PathIterator.SEG_MOVETO :
				case PathIterator.SEG_LINETO :
					// there is no need to add two times the same point
					Point2D np = new Point2D.Double(coo[0], coo[1]);
					// Consecutive duplicates are skipped.
					if ((pts.isEmpty()) || ( ! pts.getLast().equals(np))) {
						pts.add(np);
					}
					break;
				case PathIterator.SEG_QUADTO :
					// end with the second control point of the quad segment
					Point2D cp = (Point2D)pts.get(pts.size()-1);
					Point2D p1 = new Point2D.Double(coo[0], coo[1]);
					Point2D p2 = new Point2D.Double(coo[2], coo[3]);
					double inc = stepNumFinder(cp,p1,p2,null);
					// t runs from inc up to 1, and float accumulation may stop just short of 1.
					for (double t=inc;t<=1.0;t+=inc)
						pts.add(quad(t, cp, p1, p2));
					// As for the cubic, it is added only when the last sample is not already equal to it.
					if (!pts.getLast().equals(p2)) pts.add(p2);
					break;
				case PathIterator.SEG_CUBICTO :
					cp = (Point2D)pts.get(pts.size()-1);
					p1 = new Point2D.Double(coo[0], coo[1]);
					p2 = new Point2D.Double(coo[2], coo[3]);
					Point2D p3 = new Point2D.Double(coo[4], coo[5]);
					inc = stepNumFinder(cp,p1,p2,p3);
					for (double t=inc;t<=1.0;t+=inc)
						pts.add(cub(t, cp, p1, p2, p3));
					// The end point is added only when the last sample is not already equal to it.
					if (!pts.getLast().equals(p3)) pts.add(p3);
					break;
				case PathIterator.SEG_CLOSE :
					// ignore it, the duplicated closing point is removed after the loop
					break;
			}
			pi.next();
		}
		// remove the last point if it is equal to the first point
		if (!pts.isEmpty() && pts.getFirst().equals(pts.getLast())) {
			pts.removeLast();
		}
		return pts;
	}

	/**
	 * This method creates an incrementation step for parameter t in order to be equal to the configured distance
	 * if p3 is not <code>null</code> we use cp, p1, p2 and p3 to make a cub Bézier parametric equation
	 * if not, we only use cp, p1 and p2 for the quad parametric equation.
	 * 
	 * @param cp the start point of the segment
	 * @param p1 the first control point
	 * @param p2 the second point
	 * @param p3 the end point of a cubic segment, or <code>null</code> for a quadratic segment
	 * @return the increment of the parameter t, at most 1
	 */
	public static double stepNumFinder(Point2D cp,Point2D p1, Point2D p2,Point2D p3){
		// Starts from the whole segment (t = 1) and scales t by 5 / chord until the chord from cp
		// is within 10% of 5. A 50-unit chord on a nearly straight curve gives t ≈ 0.1.
		double ret = 1;
		boolean isCub = p3!=null;
		int i=1;
		double lastDist = Double.MAX_VALUE;
		while (true) {
			Point2D p = (isCub)?cub(ret, cp, p1, p2, p3):quad(ret, cp, p1, p2);
			double dist = cp.distance(p);

			if(Math.abs(PathRecommendedDistance - dist) / PathRecommendedDistance < PathDistancePrecision) {
				break;
			}
			// A zero chord makes this infinite, so the next check returns 1.
			ret *= PathRecommendedDistance / dist;

			// if dist is 0 or smaller than the initial value, ret should be > 1
			// then stop the computation and use an increment of 1
			if (ret > 1) return 1;

			// infinite loop prevention, which should never occur
			if (i++ > 100)	break;
		}

		return ret;
	}

	/**
	 * Computes the point of a quadratic Bezier path for the parameter <code>t</code>.
	 *
	 * @param t the parameter of the parametric equation (between 0 and 1)
	 * @param start2D the source point of the segment
	 * @param cp2D1  The first control point of the segment
	 * @param end2D the end point of the segment
	 * @return the point of the segment at the parameter <code>t</code>.
	 */
	public static Point2D quad(double t, Point2D start2D, Point2D cp2D1, Point2D end2D) {
		// Degree-2 weights (1-t)², 2t(1-t), t²; at t = 0.5 they are 0.25, 0.5, 0.25.
		double a = B(2, 0, t);
		double b = B(2, 1, t);
		double c = B(2, 2, t);

		double x = a * start2D.getX() + b * cp2D1.getX() + c * end2D.getX();
		double y = a * start2D.getY() + b * cp2D1.getY() + c * end2D.getY();
		return new Point2D.Double(x,y);
	}

	/**
	 * Computes the point of a cubic Bezier path for the parameter <code>t</code>.
	 *
	 * @param t the parameter of the parametric equation (between 0 and 1)
	 * @param start2D the source point of the segment
	 * @param cp2D1  The first control point of the segment
	 * @param cp2D2  The second control point of the segment
	 * @param end2D the end point of the segment
	 * @return the point of the segment at the parameter <code>t</code>.
	 */
	public static Point2D cub(double t, Point2D start2D, Point2D cp2D1, Point2D cp2D2, Point2D end2D) {
		// Degree-3 weights use binomials 1, 3, 3, 1; at t = 0.5 they are 0.125, 0.375, 0.375,
		// 0.125.
		double a = B(3, 0, t);
		double b = B(3, 1, t);
		double c = B(3, 2, t);
		double d = B(3, 3, t);

		double x = a * start2D.getX() + b * cp2D1.getX() + c * cp2D2.getX() + d * end2D.getX();
		double y = a * start2D.getY() + b * cp2D1.getY() + c * cp2D2.getY() + d * end2D.getY();
		return new Point2D.Double(x,y);
	}

	/**
	 * Bernstein basis polynomial
	 * @param n the degree
	 * @param m the index
	 * @param t the parameter
	 * @return the value of the polynomial at t
	 */
	public static double B(int n, int m, double t) {
		return C(n, m) * Math.pow(t, m) * Math.pow(1 - t, n - m);
	}
	/**
	 * Binomial coefficient
	 *
	 * @param n
	 * @param m
	 * @return the number of combinations of m among n
	 */
	public static int C(int n, int m) {
		// Factorials in int overflow above 12!; the callers here only use n up to 3.
		return fact(n) / (fact(m) * fact(n - m));
	}
	/**
	 * Factorial method
	 * @param n
	 * @return n!
	 */
	public static int fact(int n) {
		// fact(0) and fact(1) are both 1 because the loop does not run.
		int ret = 1;
		for(int i = 2; i <= n; i++) {
			ret = ret * i;
		}
		return ret;
	}
}
