/*
 * Checks two border actions: a slide read back from its own strings keeps its location, and a
 * point near a vertex maps onto it.
 */
package actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

public class BorderActionsTest {

	@Test
	public void borderSlideReadsBackItsStrings() {
		// Only the last two arguments, the location, are checked after the round trip.
		BorderSlide read = new BorderSlide(new BorderSlide(1, 2, null, 3, 4).toStrings());
		assertEquals(3, read.getLocX());
		assertEquals(4, read.getLocY());
	}

	@Test
	public void borderPointBeforeTheNearestEdgeIsTheNearestVertex() {
		// nearest to the vertex (23,34), whose edge to (13,46) starts behind the point
		assertEquals(new Point2D.Double(23, 34), new GetBorderPoint().getBorderPoint(25, 33));
	}
}
