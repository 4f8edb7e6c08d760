/*
 * Finds the point on a closed polygon of fixed vertices that lies nearest to a given point.
 * getBorderPoint picks the nearest vertex and takes the two edges meeting at it. It keeps the edge
 * closer to the point and projects the point onto that edge, falling back to an edge end when the
 * projection misses the segment.
 */
package actions;

import zenlalin.svg.SVGAction;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class GetBorderPoint extends SVGAction {
    /**
     * Polygon vertices in order; the last connects back to the first.
     */
    ArrayList points = new ArrayList();

    public GetBorderPoint() {
        fillListPoints();
    }

    /**
     * Linear scan; the strict comparison keeps the first vertex among equally distant ones.
     */
    private int getNearestPointIndex(int px, int py) {
        double dst, dstMin = Double.MAX_VALUE;
        int iMin = 0;
        for (int x = 0; x < points.size(); x++) {
            dst = ((Point2D) points.get(x)).distance(px, py);
            if (dst < dstMin) {
                dstMin = dst;
                iMin = x;
            }
        }
        return iMin;
    }

    /**
     * Returns the edge leaving vertex i and the edge entering it, wrapping around at both ends;
     * with fewer than two vertices the list is empty.
     */
    private ArrayList getLinePairFromIndex(int i) {
        ArrayList list = new ArrayList();
        Line2D l1 = new Line2D.Double();
        Line2D l2 = new Line2D.Double();
        int nextPoint;
        if (points.size() < 2) return list;
        if (i == points.size() - 1) nextPoint = 0;
        else nextPoint = i + 1;
        l1.setLine(((Point2D) points.get(i)).getX(), ((Point2D) points.get(i)).getY(), ((Point2D) points.get(nextPoint)).getX(), ((Point2D) points.get(nextPoint)).getY());
        if (i == 0) nextPoint = points.size() - 1;
        else nextPoint = i - 1;
        l2.setLine(((Point2D) points.get(nextPoint)).getX(), ((Point2D) points.get(nextPoint)).getY(), ((Point2D) points.get(i)).getX(), ((Point2D) points.get(i)).getY());
        list.add(l1);
        list.add(l2);
        return list;
    }

    public Point2D getNearestPointFromLinePair(ArrayList pair, double px, double py) {
        Line2D theLine1 = (Line2D) pair.get(0), theLine2 = new Line2D.Double();
        if (pair.size() > 1) theLine2 = (Line2D) pair.get(1);
        if ((pair.size() > 1) && theLine1.ptSegDist(px, py) > theLine2.ptSegDist(px, py)) theLine1 = theLine2;
        //if the projection of the point falls outside the segment, keep the nearer segment end
        if (theLine1.ptLineDist(px, py) < theLine1.ptSegDist(px, py))
            return theLine1.getP1().distance(px, py) < theLine1.getP2().distance(px, py) ? theLine1.getP1() : theLine1.getP2();
        //else take intersection between the line and this perpendicular from the point
        double newX, newY, px1 = theLine1.getP1().getX(), px2 = theLine1.getP2().getX(), py1 = theLine1.getP1().getY(), py2 = theLine1.getP2().getY();
        // Vertical and horizontal edges are handled apart, since the general formula divides by
        // the slope and by its inverse.
        if (px2 == px1) {
            newX = px1;
            newY = py;
        } else if (py2 == py1) {
            newX = px;
            newY = py1;
        } else {
            // Intersects the edge's line with the perpendicular through (px, py): for edge
            // (0,0)-(2,2) and point (2,0), slope 1 and b 0 give newX = (2 + 0 - 0) / 2 = 1, so the
            // result is (1, 1).
            double pente = (py2 - py1) / (px2 - px1);
            double b = py1 - pente * px1;
            newX = (px / pente + py - b) / (pente + 1 / pente);
            newY = pente * newX + b;
        }
        return new Point2D.Double(newX, newY);

    }

    private void fillListPoints() {
        points.add(new Point2D.Double(23.0, 34.0));
        points.add(new Point2D.Double(13.0, 46.0));
        points.add(new Point2D.Double(26.0, 64.0));
        points.add(new Point2D.Double(34.0, 56.0));
        points.add(new Point2D.Double(1, 1));
    }

    public Point2D getBorderPoint(int x, int y) {
        //first, find the nearest point belonging to the List
        //return the point nearest from x,y
        return getNearestPointFromLinePair(getLinePairFromIndex(getNearestPointIndex(x, y)), x, y);
    }

    public String[] toStrings() {
        return new String[]{"1", "2"};
    }
}
