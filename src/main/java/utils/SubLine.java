/*
 * Holds a point, a second point used as its handle and a LineHandle; the constructor sets all
 * three, and each can be read or replaced on its own through its getter and setter.
 */
package utils;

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
	/**
	 * The arguments are stored as references, not copies, so later changes to the passed Point2D
	 * objects show through getPoint and getHandle.
	 */
	public SubLine(Point2D point, Point2D handle, LineHandle lH) {
		this.point = point;
		this.handle = handle;
		lineHandle = lH;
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
