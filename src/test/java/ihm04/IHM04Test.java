/*
 * Drives the painting program through its example scenes: each test starts it on a scene file,
 * sends mouse and key events to its canvas, then reads back fills, translations, text or sibling
 * order from the document. DOM edits and queries run inside onUpdate, which hands back the value
 * its job returns, so a test can both change the document and read from it there. A security
 * manager turns the program's exit into an exception for the Escape test. Small element,
 * constraint and dependency types let one test bind a text to an attribute.
 */
package ihm04;

import static java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON3;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.SceneFixture.click;
import static testutil.SceneFixture.component;
import static testutil.SceneFixture.element;
import static testutil.SceneFixture.key;
import static testutil.SceneFixture.mouse;
import static testutil.SceneFixture.onUpdate;
import static testutil.SceneFixture.send;
import static testutil.SceneFixture.translation;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.batik.constraint.AttributeDependency;
import org.apache.batik.constraint.Constraint;
import org.apache.batik.constraint.Dependency;
import org.apache.batik.constraint.TValElement;
import org.apache.batik.dom.AbstractDocument;
import org.apache.batik.dom.GenericElementNS;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransformable;

import event.ResizeEvent;
import listeners.Event;
import listeners.EventKind;
import listeners.Listener;
import test.actions.DeleteCharacter;
import test.actions.ResizeAction;
import test.queries.HitCharacter;
import testutil.SceneFixture;
import zenlalin.Component;
import zenlalin.svg.SVGScene;

/**
 * The painting program's jobs, on its example scenes, with input sent to its canvas.
 */
public class IHM04Test {

	/**
	 * The scene path is resolved against the working directory and passed as an absolute path;
	 * main's InterruptedException is rethrown unchecked from the lambda given to loadWith.
	 */
	private static void open(String scene) throws Exception {
		SceneFixture.loadWith(() -> {
			try {
				IHM04.main(new String[] {new File(scene).getAbsolutePath()});
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * The fill as written in the document; by the DOM rules an absent attribute gives the empty
	 * string, not null.
	 */
	private static String fill(String id) {
		return element(id).getAttribute("fill");
	}

	@Test
	public void brushTakesASwatchColourAndPaintsAShape() throws Exception {
		open("examples/ihm04/paint.svg");
		// The brush follows the pointer: a move to 40, 40 leaves it translated by exactly that.
		send(mouse(MOUSE_MOVED, 40, 40, 0, 0));
		assertEquals(new Point2D.Double(40, 40), translation("brush"));
		// A right click on a swatch loads the brush with its colour, here red, and a left click
		// then paints the shape under the pointer.
		click(40, 40, BUTTON3, 0);
		assertEquals("red", fill("brush"));
		click(380, 200, BUTTON1, 0);
		assertEquals("red", fill("r1"));
	}

	@Test
	public void undoAndRedoTheLastPainting() throws Exception {
		open("examples/ihm04/paint.svg");
		// Green this time, so that undo has a painted fill to take back to r1's white.
		click(40, 90, BUTTON3, 0);
		click(380, 200, BUTTON1, 0);
		assertEquals("green", fill("r1"));
		// The pointer is over r1 again before the keys; Ctrl-Z must give back white and Ctrl-Y the
		// green again.
		send(mouse(MOUSE_MOVED, 380, 200, 0, 0));
		key(KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertEquals("white", fill("r1"));
		key(KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertEquals("green", fill("r1"));
	}

	@Test
	public void mirroredGroupsTakeTheSamePainting() throws Exception {
		open("examples/ihm04/paint.svg");
		// One left click must paint both mirrored shapes, mA and mB, with the blue swatch.
		click(40, 140, BUTTON3, 0);
		click(740, 490, BUTTON1, 0);
		assertEquals("blue", fill("mA"));
		assertEquals("blue", fill("mB"));
	}

	@Test
	public void handPaintsThroughTheGlassDragsAShapeAndCarriesThePalette() throws Exception {
		open("examples/ihm04/hand.svg");
		// A plain left click here must still reach r1 and paint it yellow.
		click(350, 200, BUTTON1, 0);
		assertEquals("yellow", fill("r1"));

		// A drag from 620, 260 to 660, 290 in two steps moves c1 by the sum of the steps: 660 -
		// 620 = 40 and 290 - 260 = 30, hence (40, 30).
		send(mouse(MOUSE_PRESSED, 620, 260, BUTTON1, BUTTON1_DOWN_MASK));
		send(mouse(MOUSE_DRAGGED, 640, 270, BUTTON1, BUTTON1_DOWN_MASK));
		send(mouse(MOUSE_DRAGGED, 660, 290, BUTTON1, BUTTON1_DOWN_MASK));
		send(mouse(MOUSE_RELEASED, 660, 290, BUTTON1, 0));
		assertEquals(new Point2D.Double(40, 30), translation("c1"));

		// A right press picks up the palette, a move carries it, and a second right press drops it
		// at 200, 300; the later move to 400, 400 must leave it there.
		send(mouse(MOUSE_PRESSED, 30, 20, BUTTON3, 0));
		send(mouse(MOUSE_MOVED, 200, 300, 0, 0));
		send(mouse(MOUSE_PRESSED, 200, 300, BUTTON3, 0));
		send(mouse(MOUSE_MOVED, 400, 400, 0, 0));
		assertEquals(new Point2D.Double(200, 300), translation("palette"));
	}

	@Test
	public void undoPutsAFollowingElementBackWhereItWas() throws Exception {
		open("examples/ihm04/hand.svg");
		// a palette with no transform of its own
		SceneFixture.onUpdate(() -> {
			element("palette").removeAttribute("transform");
			return null;
		});
		send(mouse(MOUSE_PRESSED, 5, 55, BUTTON3, 0));
		send(mouse(MOUSE_MOVED, 200, 300, 0, 0));
		send(mouse(MOUSE_PRESSED, 200, 300, BUTTON3, 0));
		send(mouse(MOUSE_MOVED, 400, 400, 0, 0));
		assertEquals(new Point2D.Double(200, 300), translation("palette"));
		// The palette had no transform before the move, so undo takes it back to a translation of
		// (0, 0) and redo returns it to 200, 300.
		key(KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertEquals(new Point2D.Double(0, 0), translation("palette"));
		key(KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertEquals(new Point2D.Double(200, 300), translation("palette"));
	}

	@Test
	public void escapeQuits() throws Exception {
		open("examples/ihm04/paint.svg");
		// The manager in place, possibly null, is kept so that the finally block can restore it.
		SecurityManager none = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// System.exit asks checkExit first, so throwing here turns the program's exit into an
			// exception that carries its status.
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Every other check passes, including the one setSecurityManager makes when the
			// finally block puts the old manager back.
			public void checkPermission(Permission perm) {
			}
		});
		try {
			// key surfaces the SecurityException as the cause of an InvocationTargetException; its
			// message shows that Escape exits with status 1.
			InvocationTargetException e = assertThrows(InvocationTargetException.class,
					() -> key(KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED, 0));
			assertEquals("exit 1", e.getCause().getMessage());
		} finally {
			System.setSecurityManager(none);
		}
	}

	private static boolean selected(String id) {
		// A selected shape has a blue stroke in its style attribute; the match is on this exact
		// text.
		return element(id).getAttribute("style").contains("stroke: rgb(0, 0, 255)");
	}

	@Test
	public void pointerSelectsOpensThePopupAndEditsText() throws Exception {
		open("examples/ihm04/pointer.svg");
		// r1 gets a stroke width of its own, which must come back once the shape is deselected.
		SceneFixture.onUpdate(() -> {
			element("r1").setAttribute("style", "stroke-width: 1.5");
			return null;
		});
		click(380, 200, BUTTON1, 0);
		assertTrue(selected("r1"));

		// A right press on the selected shape opens the pointer's popup menu.
		send(mouse(MOUSE_PRESSED, 380, 200, BUTTON3, 0));
		// The popup is read by reflection from the Pointer interactor's popup field.
		Field field = test.Pointer.class.getDeclaredField("popup");
		field.setAccessible(true);
		JPopupMenu popup = (JPopupMenu) field.get(SceneFixture.interactor(test.Pointer.class));
		assertTrue(popup.isVisible());
		menu(popup, "ToFrontAction");
		// still before the pointer, so a click selects it again
		click(100, 600, BUTTON1, 0);
		assertFalse(selected("r1"));
		// the stroke width it had before the selection
		assertTrue(element("r1").getAttribute("style").contains("stroke-width: 1.5"));
		click(380, 200, BUTTON1, 0);
		assertTrue(selected("r1"));
		// now the second of the group's shapes, one step back takes it past the circle
		send(mouse(MOUSE_PRESSED, 380, 200, BUTTON3, 0));
		menu(popup, "BackwardAction");
		// After one step back, r1 sits just before c1 among its siblings.
		assertSame(element("c1"), element("r1").getNextSibling());

		// The click puts the caret before the E of t1; X and Y give XYEdit me, and Backspace
		// removes the Y, leaving XEdit me.
		click(305, 426, BUTTON1, 0);
		key(KeyEvent.VK_X, 'X', 0);
		key(KeyEvent.VK_Y, 'Y', 0);
		key(KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals("XEdit me", element("t1").getTextContent());
	}

	private static void menu(JPopupMenu popup, String item) throws Exception {
		// The item is found by its text, and a missing text makes get throw
		// NoSuchElementException. The click runs on the AWT event thread, as Swing requires, and
		// an empty update is run before the test goes on to read the document.
		JMenuItem action = (JMenuItem) Arrays.stream(popup.getComponents()).filter(c -> item.equals(((JMenuItem) c).getText())).findFirst().get();
		EventQueue.invokeAndWait(action::doClick);
		SceneFixture.onUpdate(() -> null);
	}

	@Test
	public void pointerPutsTheCaretOnTheNearerSideAndTypesInOrder() throws Exception {
		open("examples/ihm04/pointer.svg");
		java.awt.Component canvas = SVGScene.getInstance().getCanvas();
		long now = System.currentTimeMillis();
		// a press on the left half of the "d" of "Edit me" (x from 315 to 330), then keys typed
		// before the update thread has run the caret changes they follow; Delete also types DEL
		send(0, mouse(MOUSE_PRESSED, 317, 426, BUTTON1, 0), mouse(MOUSE_RELEASED, 317, 426, BUTTON1, 0),
				new KeyEvent(canvas, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, 'X'),
				new KeyEvent(canvas, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, 'Y'),
				new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED),
				new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED),
				new KeyEvent(canvas, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, (char) KeyEvent.VK_DELETE));
		// The caret goes after E; X and Y give EXYdit me, Backspace removes Y, Delete removes d,
		// and the typed DEL character adds nothing, leaving EXit me.
		assertEquals("EXit me", element("t1").getTextContent());
	}

	@Test
	public void pointerHitsTheStartOfAnEmptyText() throws Exception {
		open("examples/ihm04/pointer.svg");
		onUpdate(() -> {
			Component text = component("t1");
			// asked by an index past the end and by a point where the text was
			HitCharacter first = new HitCharacter(0), byIndex = new HitCharacter(3), byPoint = new HitCharacter(310, 426);
			// first is asked while t1 still has its text, and its point becomes the reference for
			// the empty text.
			text.getQueryInterface(HitCharacter.class).doQuery(first);
			element("t1").getFirstChild().setNodeValue("");
			text.getQueryInterface(HitCharacter.class).doQuery(byIndex);
			text.getQueryInterface(HitCharacter.class).doQuery(byPoint);
			// Index 3 is past the end of an empty text and comes back as 0; both queries must land
			// where index 0 did on the full text.
			assertEquals(0, byIndex.getIndex());
			for (HitCharacter empty : new HitCharacter[] {byIndex, byPoint}) {
				assertEquals(first.getX(), empty.getX());
				assertEquals(first.getY(), empty.getY());
			}
			return null;
		});
	}

	/** A C-SVG value element: its text is where the constraint points. */
	static class Value extends GenericElementNS implements TValElement {
		final Constraint constraint;

		Value(Element text, Constraint constraint) {
			// The value element is created in a test namespace inside the text's own document,
			// which must be a Batik AbstractDocument for the cast.
			super("urn:test", "value", (AbstractDocument) text.getOwnerDocument());
			this.constraint = constraint;
			// As the first child of the text, the value element comes before the text's character
			// node.
			text.insertBefore(this, text.getFirstChild());
		}

		public Constraint getConstraint() {
			return constraint;
		}
	}

	/**
	 * Record components named like Constraint's methods give accessors that implement them: a list
	 * of dependencies and an expression, which may be null.
	 */
	record Bound(List getDependencies, String getExpression) implements Constraint {
	}

	/**
	 * Likewise, the accessors getParentNode and getLocalName name the element and the attribute
	 * that the dependency points at.
	 */
	record OnAttribute(Node getParentNode, String getLocalName) implements AttributeDependency {
	}

	@Test
	public void pointerDeletesNothingOutsideABoundText() throws Exception {
		open("examples/ihm04/pointer.svg");
		onUpdate(() -> {
			Element t = element("t1");
			t.setAttribute("label", "abc");
			// t1 gets a value element bound to its label attribute, which holds abc.
			Value value = new Value(t, new Bound(List.of(new OnAttribute(t, "label")), null));
			Component text = component("t1");
			// Backspace at the start and Delete at the end, of a text held by an attribute
			for (DeleteCharacter delete : new DeleteCharacter[] {new DeleteCharacter(true, 0), new DeleteCharacter(false, 3)})
				text.getActionInterface(DeleteCharacter.class).doAction(delete);
			// Backspace at index 0 and Delete at index 3 both fall outside abc, so the attribute
			// keeps all three characters.
			assertEquals("abc", t.getAttribute("label"));
			// the same attribute, found by an expression
			t.removeChild(value);
			// This dependency is not an attribute dependency, so the attribute can only be reached
			// through the expression.
			new Value(t, new Bound(List.of(new Dependency() {
			}), "../@label"));
			text.getActionInterface(DeleteCharacter.class).doAction(new DeleteCharacter(true, 0));
			// Backspace at 0 again removes nothing; Backspace at 2 removes the character before
			// that index, b, so abc becomes ac.
			text.getActionInterface(DeleteCharacter.class).doAction(new DeleteCharacter(true, 2));
			assertEquals("ac", t.getAttribute("label"));
			return null;
		});
	}

	@Test
	public void resizingReportsTheNewScale() throws Exception {
		open("examples/ihm04/pointer.svg");
		// An array, because the listener's anonymous class can only write through an effectively
		// final reference.
		double[] reported = new double[2];
		onUpdate(() -> {
			Component shape = component("r1");
			((test.interfaces.Resizable) shape.getActionInterface(ResizeAction.class)).addListener(new Listener() {
				public EventKind getEventKind() {
					return EventKind.Resized;
				}

				public void receiveEvent(Event e) {
					reported[0] = ((ResizeEvent) e).getSizeX();
					reported[1] = ((ResizeEvent) e).getSizeY();
				}

				public boolean vetoesEvent(Event e) {
					return false;
				}
			});
			// Resizing r1 to 400 by 300 must fire a Resized event to the listener added above.
			shape.getActionInterface(ResizeAction.class).doAction(new ResizeAction(400, 300));
			return null;
		});
		// The matrix of the first transform item holds the scale: a is the x factor and d the y
		// factor, and the event must have reported both to within 1e-6.
		SVGMatrix scale = onUpdate(() -> ((SVGTransformable) element("r1")).getTransform().getBaseVal().getItem(0).getMatrix());
		assertEquals(scale.getA(), reported[0], 1e-6);
		assertEquals(scale.getD(), reported[1], 1e-6);
	}
}
