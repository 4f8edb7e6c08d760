/*
 * Loads queries.svg before each test and asks scene components for Location, PickColor and
 * HitCharacter answers through their query interfaces. It also builds a three-point curve from a
 * LineDescription. DOM reads and queries all go through onUpdate so they run on the scene's update
 * thread.
 */
package queries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.SceneFixture.component;
import static testutil.SceneFixture.element;
import static testutil.SceneFixture.onUpdate;
import static testutil.SceneFixture.translation;

import java.awt.geom.Point2D;
import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.svg.SVGTextContentElement;

import DortaZo.CurvedLine;
import DortaZo.LineHandle;
import ihm04.queries.PickColor;
import test.queries.HitCharacter;
import test.queries.Location;
import testutil.SceneFixture;
import utils.LineDescription;
import zenlalin.Component;
import zenlalin.Query;

/**
 * Queries answered by the components' query interfaces, and a curve built from its description
 * with its handle disc and a straight end.
 */
public class QueriesTest {

	@BeforeEach
	public void load() throws Exception {
		SceneFixture.load(new File("src/test/resources/scenes/queries.svg"));
	}

	/**
	 * The query interface is looked up by the query's runtime class. It is run on the update
	 * thread, and the same query object, now filled in, is returned.
	 */
	private static <Q extends Query> Q ask(String id, Q query) throws Exception {
		Component c = component(id);
		return onUpdate(() -> {
			c.getQueryInterface(query.getClass()).doQuery(query);
			return query;
		});
	}

	@Test
	public void locationIsTheBoxInCanvasCoordinates() throws Exception {
		Location l = ask("box", new Location());
		// The box sits at 110,70 on the canvas and is 30 by 40 in size.
		assertEquals(110, l.getX(), 0.01);
		assertEquals(70, l.getY(), 0.01);
		assertEquals(30, l.getWidth(), 0.01);
		assertEquals(40, l.getHeight(), 0.01);
	}

	@Test
	public void pickedColourComesFromTheAttributeThenTheStyleThenBlack() throws Exception {
		// The three components cover the three sources: box has a colour of its own with alpha
		// "0.5", styled takes blue from its style, and plain falls back to black with alpha "1".
		PickColor attribute = ask("box", new PickColor());
		assertEquals("red", attribute.getColor());
		assertEquals("0.5", attribute.getAlpha());
		assertEquals("blue", ask("styled", new PickColor()).getColor());
		PickColor none = ask("plain", new PickColor());
		assertEquals("black", none.getColor());
		assertEquals("1", none.getAlpha());
	}

	@Test
	public void hitCharacterPutsTheCaretBeforeTheNearestCharacter() throws Exception {
		SVGTextContentElement text = (SVGTextContentElement) element("txt");
		// The start x of characters 1 and 2 ("b" and "c") is read first, so that the probe points
		// can be placed relative to them.
		float bStart = onUpdate(() -> text.getStartPositionOfChar(1).getX());
		float cStart = onUpdate(() -> text.getStartPositionOfChar(2).getX());
		// a point in the right half of "b" puts the caret after it
		HitCharacter byPoint = ask("txt", new HitCharacter((int) Math.ceil(cStart) - 1, 195));
		// ceil(cStart) - 1 lies just left of where "c" begins, inside the right half of "b". The
		// caret goes to index 2 at x = cStart, and y is reported as 200 although the probe was at
		// 195.
		assertEquals(2, byPoint.getIndex());
		assertEquals(cStart, byPoint.getX(), 0.01);
		assertEquals(200, byPoint.getY(), 0.01);
		assertTrue(byPoint.getHeight() > 0);
		// a point in its left half puts it before
		assertEquals(1, ask("txt", new HitCharacter((int) Math.floor(bStart) + 1, 195)).getIndex());
		// an index past the end is the end of the text
		HitCharacter byIndex = ask("txt", new HitCharacter(9));
		// Index 9 is clamped to 3, the length of the text, and x is the end of the last character
		// (index 2).
		assertEquals(3, byIndex.getIndex());
		assertEquals(onUpdate(() -> text.getEndPositionOfChar(2).getX()), byIndex.getX(), 0.01);
	}

	@Test
	public void createdCurveGetsAHandleDiscAtItsControlPoint() throws Exception {
		// The line is built on the update thread because it creates scene elements.
		CurvedLine line = onUpdate(() -> {
			LineDescription description = new LineDescription("black", 2);
			description.addPoint(new Point2D.Double(10, 10), null, null);
			description.addPoint(new Point2D.Double(110, 10), new Point2D.Double(60, 60), null);
			description.addPoint(new Point2D.Double(160, 10), null, null);
			return (CurvedLine) description.createLine();
		});
		// The first point becomes a moveto. The second, which has handle 60,60, becomes a smooth
		// cubic S. The third has no handle, so it becomes a straight L.
		assertEquals("M10, 10 S60, 60 110, 10 L160, 10 ", line.getWrappedElement().getAttribute("d"));
		assertEquals(new Point2D.Double(160, 10), line.getLineDescription().getPoint(2));
		LineHandle handle = line.getLineDescription().getLineHandle(1);
		assertEquals("circle", handle.getWrappedElement().getLocalName());
		// The handle of point 1 is a circle translated to the control point 60,60.
		assertEquals(new Point2D.Double(60, 60), translation(handle.getWrappedElement()));
	}
}
