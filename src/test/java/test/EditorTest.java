/*
 * Drives the language editor through SceneFixture. Each test starts from an empty editor and
 * creates template instances with create, which leaves the new instance selected. Mouse and key
 * events are then sent to the SVG canvas, and the DOM, the singleton SelectionManager and the
 * canvas transform are checked. Highlighting is judged from the stroke of an instance's first
 * rect. The popup test reads the Pointer interactor's private popup field by reflection. The print
 * test registers a PostScript stream printer and answers the print dialog.
 */
package test;

import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static java.awt.event.InputEvent.SHIFT_DOWN_MASK;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON3;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.SceneFixture.answer;
import static testutil.SceneFixture.click;
import static testutil.SceneFixture.create;
import static testutil.SceneFixture.drag;
import static testutil.SceneFixture.find;
import static testutil.SceneFixture.key;
import static testutil.SceneFixture.mouse;
import static testutil.SceneFixture.onUpdate;
import static testutil.SceneFixture.send;
import static testutil.SceneFixture.translation;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import test.GUI.GUI;
import test.selection.SelectionManager;
import testutil.SceneFixture;
import zenlalin.Component;
import zenlalin.svg.SVGScene;

/**
 * The language editor's jobs on the example language, with input sent to its canvas.
 */
public class EditorTest {

	@BeforeEach
	public void emptyScene() throws Exception {
		SceneFixture.emptyEditor();
	}

	/**
	 * Returns null when nothing is selected, which the clearing checks rely on.
	 */
	private static Component selected() {
		return SelectionManager.INSTANCE.getSelectedComponent();
	}

	private static List<Component> selection() {
		Component[] s = SelectionManager.INSTANCE.getSelectedComponents();
		// A null array from the manager becomes an empty list, so size and stream calls never see
		// null.
		return s == null ? List.of() : Arrays.asList(s);
	}

	/**
	 * Depends on create leaving the new instance as the selected component.
	 */
	private static Element newInstance(String template, int x, int y) throws Exception {
		create(template, x, y);
		return selected().getWrappedElement();
	}

	private static boolean highlighted(Element instance) {
		Element background = (Element) instance.getElementsByTagName("rect").item(0);
		// The first rect is the instance's background, and only a blue stroke written exactly as
		// "rgb(0, 0, 255)" counts as highlighted.
		return background.getAttribute("style").contains("stroke: rgb(0, 0, 255)");
	}

	@Test
	public void opensTheLanguageWithItsTemplatesAndScene() throws Exception {
		GUI gui = SceneFixture.editor();
		assertEquals("Untitled diagram", gui.getTitle());
		// Toolbar buttons are found by their component name, made of the template name plus "
		// creator".
		JButton box = (JButton) find(gui, c -> "box creator".equals(c.getName()));
		assertEquals("Create a new box", box.getToolTipText());
		assertNotNull(box.getIcon());
		assertNotNull(find(gui, c -> "label creator".equals(c.getName())));
		assertTrue(SVGScene.getInstance().getCanvas().isShowing());
	}

	@Test
	public void createsATemplateInstanceSelectedAtTheClick() throws Exception {
		Element box = newInstance("box", 200, 150);
		// A new instance is translated to the click point.
		assertEquals(new Point2D.Double(200, 150), translation(box));
		assertTrue(highlighted(box));
	}

	@Test
	public void selectsAddsRemovesSelectsAllAndClears() throws Exception {
		Element a = newInstance("box", 200, 150);
		Element b = newInstance("box", 400, 150);
		// Point (250,190) is offset (50,40) from a and falls inside it, so a plain click leaves
		// only a selected.
		click(250, 190, BUTTON1, 0);
		assertEquals(List.of(a), selection().stream().map(Component::getWrappedElement).toList());
		// Ctrl is sent as a key press of its own, not only as a mask on the clicks, and it is
		// released after the toggling clicks.
		send(new KeyEvent(SVGScene.getInstance().getCanvas(), KeyEvent.KEY_PRESSED, 0, CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
		click(450, 190, BUTTON1, CTRL_DOWN_MASK);
		assertEquals(2, selection().size());
		// A Ctrl-click on an already selected instance removes it, which leaves only b.
		click(250, 190, BUTTON1, CTRL_DOWN_MASK);
		send(new KeyEvent(SVGScene.getInstance().getCanvas(), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
		assertEquals(List.of(b), selection().stream().map(Component::getWrappedElement).toList());
		assertTrue(!highlighted(a) && highlighted(b));
		// Ctrl+A selects all. The check is at least 2 because the scene may hold components
		// besides the two boxes.
		key(KeyEvent.VK_A, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		assertTrue(selection().size() >= 2 && highlighted(a));
		// A click on empty canvas clears the selection.
		click(300, 400, BUTTON1, 0);
		assertNull(selected());
	}

	@Test
	public void dragsAndAShapeDroppedInAContainerFollowsIt() throws Exception {
		Element box = newInstance("box", 200, 150);
		Element label = newInstance("label", 400, 300);
		// The property is cleared first, so the check after the drop passes only if the script ran
		// in this test.
		System.clearProperty("test.contained");
		// The onContained script, written in the {Java|...} form, is set on the box's background
		// rect on the update thread.
		onUpdate(() -> {
			((Element) box.getElementsByTagName("rect").item(0)).setAttribute("onContained", "{Java|System.setProperty(\"test.contained\", \"yes\");}");
			return null;
		});
		// The press at (490,320) is offset (90,20) inside the label at 400,300. Dropping at
		// (300,185) moves it by (-190,-135), to 210,165, which is inside the box.
		drag(490, 320, 300, 185, BUTTON1);
		assertEquals(new Point2D.Double(210, 165), translation(label));
		// the box's background, which holds its contents, runs its script on taking the label
		assertEquals("yes", System.getProperty("test.contained"));
		// Moving the box by (50,50) takes it from 200,150 to 250,200. The contained label follows
		// from 210,165 to 260,215.
		drag(220, 220, 270, 270, BUTTON1);
		assertEquals(new Point2D.Double(250, 200), translation(box));
		assertEquals(new Point2D.Double(260, 215), translation(label));
	}

	@Test
	public void editsTextAtTheCaret() throws Exception {
		Element label = newInstance("label", 200, 150);
		// The click puts the caret before the first letter of "Label". X and Y are typed and
		// Backspace removes Y, which gives "XLabel" with the caret after X. Right then skips L and
		// Delete removes a, which gives "XLbel".
		click(207, 165, BUTTON1, 0);
		key(KeyEvent.VK_X, 'X', 0);
		key(KeyEvent.VK_Y, 'Y', 0);
		key(KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED, 0);
		// The rendering transform is captured before the arrow key, so it can be compared
		// unchanged afterwards.
		AffineTransform view = SVGScene.getInstance().getCanvas().getRenderingTransform();
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		key(KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals("XLbel", label.getElementsByTagName("text").item(0).getTextContent());
		// the arrow moved the caret, not the drawing
		assertEquals(view, SVGScene.getInstance().getCanvas().getRenderingTransform());
	}

	@Test
	public void keysTypedBeforeTheCaretMovesLandInOrder() throws Exception {
		Element label = newInstance("label", 200, 150);
		click(207, 165, BUTTON1, 0);
		java.awt.Component canvas = SVGScene.getInstance().getCanvas();
		// All three events go out in one call. Backspace can only remove b, giving "aLabel", if
		// both typed characters were applied first and in order.
		send(0, new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'),
				new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'b'),
				new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
		assertEquals("aLabel", label.getElementsByTagName("text").item(0).getTextContent());
	}

	@Test
	public void shiftDeleteRemovesTheSelectedInstance() throws Exception {
		Element box = newInstance("box", 200, 150);
		key(KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED, SHIFT_DOWN_MASK);
		// The instance is detached from the DOM, and the selection is emptied with it.
		assertNull(box.getParentNode());
		assertNull(selected());
	}

	@Test
	public void popupRunsOrderingActionsAndShowsQueries() throws Exception {
		Element a = newInstance("box", 200, 150);
		// b overlaps a. The right-press at (210,160) is offset (10,10) from a and lies left of and
		// above b's origin. In after(x, y), x follows y in the document and so is painted above
		// it.
		Element b = newInstance("box", 240, 180);
		send(mouse(MOUSE_PRESSED, 210, 160, BUTTON3, 0));
		// The popup is a private field of garteNex.Pointer, read from the instance that
		// SceneFixture holds for that interactor.
		Field field = garteNex.Pointer.class.getDeclaredField("popup");
		field.setAccessible(true);
		JPopupMenu popup = (JPopupMenu) field.get(SceneFixture.interactor(garteNex.Pointer.class));
		assertTrue(popup.isVisible());
		// ToFront moves a behind b in document order. Backward puts it before b again, and Forward
		// moves it after b once more, each after a fresh right-press.
		menu(popup, "ToFrontAction");
		assertTrue(after(a, b));
		send(mouse(MOUSE_PRESSED, 210, 160, BUTTON3, 0));
		menu(popup, "BackwardAction");
		assertTrue(after(b, a));
		send(mouse(MOUSE_PRESSED, 210, 160, BUTTON3, 0));
		menu(popup, "ForwardAction");
		assertTrue(after(a, b));

		String[] shown = new String[1];
		// The handler records the message dialog's text and sets OK as its value, so the Location
		// item's dialog does not wait for a user.
		answer(c -> c instanceof JOptionPane, c -> {
			shown[0] = String.valueOf(((JOptionPane) c).getMessage());
			((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
		});
		send(mouse(MOUSE_PRESSED, 210, 160, BUTTON3, 0));
		menu(popup, "Location");
		// The reported X is the x of box a at 200.
		assertTrue(shown[0].contains("X = 200.0"), shown[0]);

		// an arrow of the link stays selected, though it has no hilight
		send(mouse(MOUSE_PRESSED, 47, 47, BUTTON3, 0));
		menu(popup, "SelectAction");
		assertTrue(selected() instanceof DortaZo.Arrow);
	}

	private static void menu(JPopupMenu popup, String item) throws Exception {
		// The item is found by its text and clicked on the AWT event thread. An empty
		// update-thread task then runs, so that work queued before it is done before the caller
		// checks the DOM.
		EventQueue.invokeAndWait(() -> ((JMenuItem) find(popup, c -> c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))).doClick());
		onUpdate(() -> null);
	}

	private static boolean after(Element first, Element second) {
		// Only the following siblings of second are scanned, so elements with different parents
		// always give false.
		for (org.w3c.dom.Node n = second.getNextSibling(); n != null; n = n.getNextSibling())
			if (n == first)
				return true;
		return false;
	}

	@Test
	public void printsTheScene() throws Exception {
		newInstance("box", 200, 150);
		ByteArrayOutputStream postScript = new ByteArrayOutputStream();
		// a printer that writes PostScript into the stream: the JDK's stream service, registered
		// through a plain PrintService since stream services cannot be registered themselves
		PrintService stream = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(postScript);
		// The proxy answers equals by identity. Forwarding equals to the stream would make the
		// proxy unequal to itself.
		PrintServiceLookup.registerService((PrintService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {PrintService.class},
				(proxy, method, args) -> "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(stream, args)));
		// The handler acts on the print dialog's Print button, choosing the stream printer in the
		// dialog's combo box and then clicking Print.
		answer(c -> c instanceof JButton && "Print".equals(((JButton) c).getText()), print -> {
			// chosen by name, as a user would, over any printer of the machine
			((JComboBox<?>) find(SwingUtilities.getWindowAncestor(print), c -> c instanceof JComboBox)).setSelectedItem(stream.getName());
			((JButton) print).doClick();
		});
		// Ctrl+P opens the print dialog that the handler answers.
		key(KeyEvent.VK_P, KeyEvent.CHAR_UNDEFINED, CTRL_DOWN_MASK);
		// ISO-8859-1 maps each byte to one character, so the PostScript text is read unchanged.
		String printed = postScript.toString("ISO-8859-1");
		assertTrue(printed.startsWith("%!PS"));
		// The "%!PS" header and a first page marker show that one page was written.
		assertTrue(printed.contains("%%Page: 1 1"));
	}
}
