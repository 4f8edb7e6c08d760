/*
 * One vertex of a parsed path: its point, an optional control handle (null after a move command)
 * and an optional LineHandle, all replaceable through setters and unchecked for null.
 */
package garteNex;

import DortaZo.LineHandle;

import java.awt.geom.Point2D;

class SubLine {
    private Point2D point = null;
    private Point2D handle = null;
    private LineHandle lineHandle = null;

    public LineHandle getLineHandle() {
        return lineHandle;
    }

    public void setLineHandle(LineHandle lineHandle) {
        this.lineHandle = lineHandle;
    }


    public SubLine(Point2D point, Point2D handle, LineHandle lineHandle) {
        this.point = point;
        this.handle = handle;
        this.lineHandle = lineHandle;
    }
    public Point2D getHandle() {
        return handle;
    }


    public void setHandle(Point2D handle) {
        this.handle = handle;
    }
    public Point2D getPoint() {
        return point;
    }

    public void setPoint(Point2D point) {
        this.point = point;
    }
}
