package test.queries;

import zenlalin.Query;

/**
 * A caret position in a text, asked either by a point of the canvas or by a character index. The
 * answer is the index and the caret's position and height.
 */
public class HitCharacter implements Query {
	protected boolean indexSpecified;
	protected int hitX, hitY;
	protected int index;
	protected double x, y, height;

	public HitCharacter(int hitX, int hitY) {
		this.hitX = hitX;
		this.hitY = hitY;
		indexSpecified = false;
	}

	public HitCharacter(int index) {
		this.index = index;
		indexSpecified = true;
	}

	/**
	 * Tells how the query was asked; setting the answered index does not change it.
	 */
	public boolean isIndexSpecified() {
		return indexSpecified;
	}

	public int getHitX() {
		return hitX;
	}

	public int getHitY() {
		return hitY;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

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

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}
}
