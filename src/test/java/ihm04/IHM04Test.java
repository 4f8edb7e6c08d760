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
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.SceneFixture.click;
import static testutil.SceneFixture.element;
import static testutil.SceneFixture.key;
import static testutil.SceneFixture.mouse;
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

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import testutil.SceneFixture;

/**
 * The painting program's jobs, on its example scenes, with input sent to its canvas.
 */
public class IHM04Test {

	private static void open(String scene) throws Exception {
		SceneFixture.loadWith(() -> {
			try {
				IHM04.main(new String[] {new File(scene).getAbsolutePath()});
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private static String fill(String id) {
		return element(id).getAttribute("fill");
	}

	@Test
	public void brushTakesASwatchColourAndPaintsAShape() throws Exception {
		open("examples/ihm04/paint.svg");
		send(mouse(MOUSE_MOVED, 40, 40, 0, 0));
		assertEquals(new Point2D.Double(40, 40), translation("brush"));
		click(40, 40, BUTTON3, 0);
		assertEquals("red", fill("brush"));
		click(380, 200, BUTTON1, 0);
		assertEquals("red", fill("r1"));
	}

	@Test
	public void undoAndRedoTheLastPainting() throws Exception {
		open("examples/ihm04/paint.svg");
		click(40, 90, BUTTON3, 0);
		click(380, 200, BUTTON1, 0);
		assertEquals("green", fill("r1"));
		send(mouse(MOUSE_MOVED, 380, 200, 0, 0));
		key(KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertEquals("white", fill("r1"));
		key(KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertEquals("green", fill("r1"));
	}

	@Test
	public void mirroredGroupsTakeTheSamePainting() throws Exception {
		open("examples/ihm04/paint.svg");
		click(40, 140, BUTTON3, 0);
		click(740, 490, BUTTON1, 0);
		assertEquals("blue", fill("mA"));
		assertEquals("blue", fill("mB"));
	}

	@Test
	public void handPaintsThroughTheGlassDragsAShapeAndCarriesThePalette() throws Exception {
		open("examples/ihm04/hand.svg");
		click(350, 200, BUTTON1, 0);
		assertEquals("yellow", fill("r1"));

		send(mouse(MOUSE_PRESSED, 620, 260, BUTTON1, BUTTON1_DOWN_MASK));
		send(mouse(MOUSE_DRAGGED, 640, 270, BUTTON1, BUTTON1_DOWN_MASK));
		send(mouse(MOUSE_DRAGGED, 660, 290, BUTTON1, BUTTON1_DOWN_MASK));
		send(mouse(MOUSE_RELEASED, 660, 290, BUTTON1, 0));
		assertEquals(new Point2D.Double(40, 30), translation("c1"));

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
		key(KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertEquals(new Point2D.Double(0, 0), translation("palette"));
		key(KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertEquals(new Point2D.Double(200, 300), translation("palette"));
	}

	@Test
	public void escapeQuits() throws Exception {
		open("examples/ihm04/paint.svg");
		SecurityManager none = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission perm) {
			}
		});
		try {
			InvocationTargetException e = assertThrows(InvocationTargetException.class,
					() -> key(KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED, 0));
			assertEquals("exit 1", e.getCause().getMessage());
		} finally {
			System.setSecurityManager(none);
		}
	}

	private static boolean selected(String id) {
		return element(id).getAttribute("style").contains("stroke: rgb(0, 0, 255)");
	}

	@Test
	public void pointerSelectsOpensThePopupAndEditsText() throws Exception {
		open("examples/ihm04/pointer.svg");
		click(380, 200, BUTTON1, 0);
		assertTrue(selected("r1"));

		send(mouse(MOUSE_PRESSED, 380, 200, BUTTON3, 0));
		Field field = test.Pointer.class.getDeclaredField("popup");
		field.setAccessible(true);
		JPopupMenu popup = (JPopupMenu) field.get(SceneFixture.interactor(test.Pointer.class));
		assertTrue(popup.isVisible());
		JMenuItem toFront = (JMenuItem) Arrays.stream(popup.getComponents()).filter(c -> "ToFrontAction".equals(((JMenuItem) c).getText())).findFirst().get();
		EventQueue.invokeAndWait(toFront::doClick);
		SceneFixture.onUpdate(() -> null);
		// still before the pointer, so a click selects it again
		click(100, 600, BUTTON1, 0);
		assertFalse(selected("r1"));
		click(380, 200, BUTTON1, 0);
		assertTrue(selected("r1"));

		click(305, 426, BUTTON1, 0);
		key(KeyEvent.VK_X, 'X', 0);
		key(KeyEvent.VK_Y, 'Y', 0);
		key(KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals("XEdit me", element("t1").getTextContent());
	}
}
