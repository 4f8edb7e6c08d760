/*
 * Exercises the example language in the editor. Each test reloads the language's empty scene
 * through SceneFixture.loadWith, then creates template instances and sends mouse and key events to
 * the canvas. DOM attributes and graphics-node transforms are read through onUpdate on the update
 * thread, and changes that arrive later are waited for with await. The model-backed tests load
 * examples/demo with LanguageLoader and check the MDR object that a state's var_self names,
 * through the JMI reflective calls refGetValue, refSetValue and refAllOfClass. editMoveAndDelete
 * is shared by the tests on new and loaded states.
 */
package test.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.SceneFixture.answer;
import static testutil.SceneFixture.await;
import static testutil.SceneFixture.click;
import static testutil.SceneFixture.create;
import static testutil.SceneFixture.drag;
import static testutil.SceneFixture.key;
import static testutil.SceneFixture.mouse;
import static testutil.SceneFixture.onUpdate;
import static testutil.SceneFixture.send;
import static testutil.SceneFixture.translation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefObject;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.mdr.handlers.InstanceHandler;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import DortaZo.CurvedLine;
import DortaZo.GraphicContainer;
import DortaZo.Link;
import actions.BorderSlide;
import interfaces.BorderSlidable;
import queries.GetBorder;
import test.languageloading.LanguageLoader;
import test.languageloading.MDRUpdaterElement;
import test.languageloading.TemplateInstance;
import test.templates.SVGFileTemplate;
import test.selection.SelectionManager;
import testutil.SceneFixture;
import utils.LineDescription;
import utils.ListenerFunctions;
import zenlalin.Action;
import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGScene;

/**
 * The example language in the editor: links, sticking, the execute button, the graphic container
 * and the model-backed state template, driven by mouse and key events on the canvas.
 */
public class DemoLanguageTest {
	/**
	 * Resolved against the working directory once, when the class is loaded.
	 */
	private static final File Demo = new File("examples/demo").getAbsoluteFile();

	/**
	 * The editor with its empty scene loaded again, from the event thread as its Loader does.
	 */
	@BeforeEach
	public void open() throws Exception {
		// The language's scene is taken as a string before the reload, so every test starts from
		// that same scene and not from a previous test's changes.
		String scene = SceneFixture.editor().getLanguage().getScene().toString();
		SceneFixture.loadWith(() -> SVGScene.getInstance().loadSVGDocument(scene));
	}

	/**
	 * The translation of the element's graphics node, read on the update thread by the caller.
	 */
	private static Point2D at(Element e) {
		// Reads the graphics node's transform rather than the DOM attribute, so it reports what is
		// drawn. It is used inside await for moves that land later.
		java.awt.geom.AffineTransform t = SVGScene.getInstance().getGVTNode(e).getTransform();
		return new Point2D.Double(t.getTranslateX(), t.getTranslateY());
	}

	private static String attribute(Element e, String name) throws Exception {
		return onUpdate(() -> e.getAttribute(name));
	}

	/**
	 * The top elements of the scene whose component class is the given one, in document order.
	 */
	private static List<Element> elements(String componentClass) throws Exception {
		return onUpdate(() -> {
			List<Element> ret = new ArrayList<Element>();
			// Only direct children of the root are scanned. An empty componentClass matches
			// elements with no component attribute, because getAttributeNS returns "" for a
			// missing attribute.
			for (Node n = SVGScene.getInstance().getRootElement().getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && componentClass.equals(((Element) n).getAttributeNS(zenlalin.Component.NAMESPACE_URI, "component")))
					ret.add((Element) n);
			return ret;
		});
	}

	private static Link newLink() throws Exception {
		// The click at (70,555) hits the execute button. The last DortaZo.Link in document order
		// is taken to be the link it added.
		click(70, 555, MouseEvent.BUTTON1, 0);
		List<Element> links = elements("DortaZo.Link");
		return (Link) DOMComponent.getFactory().getWrapperComponent(links.get(links.size() - 1));
	}

	@Test
	public void linkEndDroppedOnAnAnchorAttachesThenSlidesAndItsHandleBendsTheCurve() throws Exception {
		create("node", 300, 200);
		Link link = newLink();
		Element end = link.getEndArrow().getWrappedElement();
		// A new link's end arrow starts at 70,70.
		assertEquals(new Point2D.Double(70, 70), translation(end));

		// The end is dropped at (300,230), on the anchor of the node created at 300,200. It stays
		// there, and its parameters now name the node as its BorderSlidable attachment.
		drag(68, 68, 300, 230, MouseEvent.BUTTON1);
		assertEquals(new Point2D.Double(300, 230), translation(end));
		assertTrue(attribute(end, "parameters").contains("BorderSlidable(attachedComponent, node"));

		// dragged above the node, the attached end stays on the node's top side
		drag(299, 229, 360, 190, MouseEvent.BUTTON1);
		// Above the node, y is held at 200, the node's top side.
		assertEquals(new Point2D.Double(360, 200), translation(end));

		// a slide along the top side is undone and redone from where the end is
		BorderSlidable slidable = (BorderSlidable) link.getEndArrow().getActionInterface(BorderSlide.class);
		BorderSlide slide = onUpdate(() -> {
			GetBorder border = new GetBorder();
			slidable.getAttachedComponent().getQueryInterface(GetBorder.class).doQuery(border);
			Point2D at = border.getLocation();
			// The slide's delta is the target (330,190) minus the border's location. It is given
			// with the border's points and location, and the end again lands on y = 200.
			BorderSlide s = new BorderSlide(330 - at.getX(), 190 - at.getY(), border.getPoints(), at.getX(), at.getY());
			slidable.doAction(s);
			return s;
		});
		assertEquals(new Point2D.Double(330, 200), translation(end));
		onUpdate(() -> {
			// Undo returns the end to 360,200 and redo takes it back to 330,200, so both start
			// from the end's current place.
			slidable.undoActions(new Action[] {slide});
			return null;
		});
		assertEquals(new Point2D.Double(360, 200), translation(end));
		onUpdate(() -> {
			slidable.redoActions(new Action[] {slide});
			return null;
		});
		assertEquals(new Point2D.Double(330, 200), translation(end));

		CurvedLine curve = link.getCurvedLine();
		Element handle = onUpdate(() -> curve.getLineDescription().getLineHandle(1).getWrappedElement());
		// The handle of point 1 stays hidden until the curve itself is clicked.
		assertEquals("hidden", attribute(handle, "visibility"));
		Point2D middle = onUpdate(() -> {
			LineDescription d = curve.getLineDescription();
			Point2D p = d.getPoint(0), h = d.getHandle(1), q = d.getPoint(1);
			// An S segment straight after a moveto uses the current point as its first control.
			// The cubic's value at t = 1/2 is therefore (p + 3p + 3h + q) / 8 = p/2 + 3h/8 + q/8,
			// a point on the drawn curve.
			return new Point2D.Double(p.getX() / 2 + h.getX() * 3 / 8 + q.getX() / 8, p.getY() / 2 + h.getY() * 3 / 8 + q.getY() / 8);
		});
		click((int) middle.getX(), (int) middle.getY(), MouseEvent.BUTTON1, 0);
		assertEquals("visible", attribute(handle, "visibility"));

		// The handle starts at 55,55, halfway between the arrows at 40,40 and 70,70. The path is
		// rewritten later, so it is awaited before the handle's new translation is checked.
		drag(55, 55, 200, 100, MouseEvent.BUTTON1);
		await(() -> curve.getWrappedElement().getAttribute("d").contains("S200, 100 "));
		assertEquals(new Point2D.Double(200, 100), translation(handle));

		// the handle dropped on the start arrow's point leaves that arrow turned as it was
		Element start = link.getStartArrow().getWrappedElement();
		// The start arrow's transform is saved before the handle is dropped on its point at 40,40.
		String turned = attribute(start, "transform");
		drag(200, 100, 40, 40, MouseEvent.BUTTON1);
		await(() -> curve.getWrappedElement().getAttribute("d").contains("S40, 40 "));
		assertEquals(turned, attribute(start, "transform"));
	}

	@Test
	public void aFreelySlidArrowMovesWithTheSelectionItJoins() throws Exception {
		create("node", 300, 200);
		// the node's anchor, which a click on the node selects
		List<Element> nodes = elements("DortaZo.MovableElement");
		// The anchor's id is the node's id followed by "-anchor".
		Component node = SceneFixture.component(nodes.get(nodes.size() - 1).getAttribute("id") + "-anchor");
		Link link = newLink();
		Element start = link.getStartArrow().getWrappedElement();
		// The start arrow is dropped where no anchor lies, so it moves freely to 150,60.
		drag(42, 42, 150, 60, MouseEvent.BUTTON1);
		assertEquals(new Point2D.Double(150, 60), translation(start));

		onUpdate(() -> {
			// The selection is set directly to the free arrow and the node's anchor.
			SelectionManager.INSTANCE.setSelectedComponents(new Component[] {link.getStartArrow(), node});
			return null;
		});
		drag(360, 230, 410, 280, MouseEvent.BUTTON1);
		// Dragging the node by (50,50) moves the joined arrow by the same amount, from 150,60 to
		// 200,110.
		assertEquals(new Point2D.Double(200, 110), translation(start));
	}

	@Test
	public void middleDragSticksTheTargetWhichThenFollowsTheSource() throws Exception {
		create("ball", 100, 450);
		create("node", 300, 200);
		// The node is the second MovableElement because the ball was created first.
		Element node = elements("DortaZo.MovableElement").get(1);
		int mask = MouseEvent.BUTTON2_DOWN_MASK;
		// The middle-button drag runs from the ball at 100,450 to the node.
		send(mouse(MouseEvent.MOUSE_PRESSED, 100, 450, MouseEvent.BUTTON2, mask));
		send(mouse(MouseEvent.MOUSE_DRAGGED, 360, 235, MouseEvent.BUTTON2, mask));
		// The rubber line is a top-level line with no component attribute, so elements("") finds
		// it. Its x2 follows the pointer, and it is detached on release.
		Element rubber = elements("").stream().filter(e -> "line".equals(e.getLocalName())).findFirst().get();
		assertEquals("360.0", attribute(rubber, "x2"));
		send(mouse(MouseEvent.MOUSE_RELEASED, 360, 235, MouseEvent.BUTTON2, 0));
		assertEquals(null, onUpdate(() -> rubber.getParentNode()));

		drag(100, 450, 150, 480, MouseEvent.BUTTON1);
		// Moving the ball by (50,30) moves the stuck node from 300,200 to 350,230. The drawn
		// position is awaited because the follow is not immediate.
		await(() -> at(node).equals(new Point2D.Double(350, 230)));
	}

	@Test
	public void executeButtonClonesTheLinkFactory() throws Exception {
		// Counted first because the scene may already hold links, such as the factory itself.
		int before = elements("DortaZo.Link").size();
		Link link = newLink();
		assertEquals(before + 1, elements("DortaZo.Link").size());
		// The clone gets an id of its own, not the factory's "linkFab".
		assertFalse("linkFab".equals(attribute(link.getWrappedElement(), "id")));
		assertEquals(new Point2D.Double(40, 40), translation(link.getStartArrow().getWrappedElement()));
		assertEquals(new Point2D.Double(70, 70), translation(link.getEndArrow().getWrappedElement()));
		// The curve starts at the start arrow, with its handle at 55,55, halfway to the end arrow.
		assertTrue(attribute(link.getCurvedLine().getWrappedElement(), "d").startsWith("M40, 40 S55, 55 "));
	}

	@Test
	public void leftClicksAddGraphicsInsideTheContainerAndRightClicksRemoveThem() throws Exception {
		// Each left click at (600,550), inside the container, adds one ContainedGraphic. All three
		// are laid out between x 560 and 780 at y 550.
		for (int i = 0; i < 3; i++)
			click(600, 550, MouseEvent.BUTTON1, 0);
		List<Element> dots = elements("DortaZo.ContainedGraphic");
		assertEquals(3, dots.size());
		for (Element dot : dots) {
			Point2D p = translation(dot);
			assertTrue(p.getX() > 560 && p.getX() < 780 && p.getY() == 550, p.toString());
		}
		// A right click removes one graphic, so two remain.
		click(600, 550, MouseEvent.BUTTON3, 0);
		click(400, 300, MouseEvent.BUTTON1, 0);
		assertEquals(2, elements("DortaZo.ContainedGraphic").size());
	}

	@Test
	public void containerWhoseModelIsNoGraphicStaysEmpty() throws Exception {
		// a model that is another kind of component, and one that is missing
		for (String model : new String[] {"exec", "missing"}) {
			// A GraphicContainer rect is built by hand with its graphic attribute naming either
			// another component or an id that does not exist, and then wrapped by the factory.
			GraphicContainer gc = onUpdate(() -> {
				Element rect = SVGScene.getInstance().getDocument().createElementNS("http://www.w3.org/2000/svg", "rect");
				rect.setAttributeNS(Component.NAMESPACE_URI, "dpi:component", "DortaZo.GraphicContainer");
				rect.setAttribute("id", "gc-" + model);
				rect.setAttribute("graphic", model);
				rect.setAttribute("x", "300");
				rect.setAttribute("y", "100");
				rect.setAttribute("width", "100");
				rect.setAttribute("height", "40");
				SVGScene.getInstance().getRootElement().appendChild(rect);
				return (GraphicContainer) DOMComponent.getFactory().newComponent(rect);
			});
			// The preemptive timeout turns a hang into a failure. The container must then hold no
			// graphics, not the two requested.
			assertTimeoutPreemptively(Duration.ofSeconds(20), () -> onUpdate(() -> {
				gc.setGraphicNumber(2);
				return null;
			}));
			assertEquals(0, gc.getGraphicNumber());
		}
	}

	private static RefObject self(Element state) throws Exception {
		// The state's self variable is its MDR model element.
		return onUpdate(() -> (RefObject) ListenerFunctions.getVariable(state, "self"));
	}

	@Test
	public void stateTemplateKeepsItsModelElementInStepAndDeletesIt() throws Exception {
		// The demo language is loaded from disk so that the state template is backed by its model.
		LanguageLoader.INSTANCE.loadLanguage(Demo);
		create("state", 300, 200);
		Element state = elements("test.CompositeContainer").get(0);
		RefObject self = self(state);
		// A new state's model element is named "State".
		assertEquals("State", self.refGetValue("name"));
		Element text = onUpdate(() -> (Element) state.getElementsByTagName("text").item(0));

		onUpdate(() -> {
			self.refSetValue("name", "Idle");
			return null;
		});
		// the model announces its changes on a thread of its own
		await(() -> "Idle".equals(text.getTextContent()));
		// The model name "Idle" plus the typed x gives a 5-character name.
		assertEquals(5, editMoveAndDelete(state).length());
		// the deleted state no longer listens to the model element
		assertEquals(0, ((InstanceHandler) self).getListeners().size());
	}

	/**
	 * Types x into the name of the state at (300,200), drags it by (50,50) and Shift+Deletes it;
	 * each reaches its model element. Returns the edited name.
	 */
	private static String editMoveAndDelete(Element state) throws Exception {
		RefObject self = self(state);
		// The click at (312,222) lands in the name text of the state at 300,200, where the typed x
		// goes.
		click(312, 222, MouseEvent.BUTTON1, 0);
		key(KeyEvent.VK_X, 'x', 0);
		String edited = onUpdate(() -> state.getElementsByTagName("text").item(0).getTextContent());
		// The model's name equals the text, which shows that typing reached the model.
		assertEquals(edited, self.refGetValue("name"));

		drag(400, 230, 450, 280, MouseEvent.BUTTON1);
		// Dragging by (50,50) from inside the state should set the model's x,y to 350,250. This is
		// awaited rather than read once.
		await(() -> Double.valueOf(350).equals(self.refGetValue("x")) && Double.valueOf(250).equals(self.refGetValue("y")));

		RefClass states = self.refClass();
		// The class's instances are counted before Shift+Delete. Deleting must remove the element
		// from the DOM and exactly one model instance.
		int count = states.refAllOfClass().size();
		key(KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED, KeyEvent.SHIFT_DOWN_MASK);
		assertEquals(null, onUpdate(() -> state.getParentNode()));
		assertEquals(count - 1, states.refAllOfClass().size());
		return edited;
	}

	@Test
	public void saveWritesTheModelBesideTheDiagramAndLoadReadsItBack(@TempDir File dir) throws Exception {
		LanguageLoader.INSTANCE.loadLanguage(Demo);
		create("state", 300, 200);
		RefObject self = self(elements("test.CompositeContainer").get(0));
		File svg = new File(dir, "diagram.svg");
		// The chooser handler picks diagram.svg, so Ctrl+S saves without a dialog waiting for a
		// user.
		answer(JFileChooser.class, c -> {
			c.setSelectedFile(svg);
			c.approveSelection();
		});
		key(KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK);
		// The SVG refers to its model element as Object(a1). The XMI file written beside it, named
		// after the SVG plus ".xmi", holds a State with xmi.id a1.
		assertTrue(Files.readString(svg.toPath()).contains("var_self=\"Object(a1)\""));
		assertTrue(Files.readString(new File(dir, "diagram.svg.xmi").toPath()).contains("<Diagram.State xmi.id = 'a1'"));

		// Loading reads the model element back as one more instance, while the old one still
		// exists.
		int states = self.refClass().refAllOfClass().size();
		answer(JFileChooser.class, c -> {
			c.setSelectedFile(svg);
			c.approveSelection();
		});
		// the new document has no update thread yet, so the key press is not followed by an update
		SceneFixture.loadWith(() -> SVGScene.getInstance().getCanvas().dispatchEvent(
				new KeyEvent(SVGScene.getInstance().getCanvas(), KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_L, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(states + 1, self.refClass().refAllOfClass().size());
		List<Element> loaded = elements("test.CompositeContainer");
		assertEquals(1, loaded.size());
		// The loaded state refers to its model element by the same xmi id.
		assertEquals("Object(a1)", attribute(loaded.get(0), "var_self"));
		// the loaded state edits, moves and deletes its loaded model element
		editMoveAndDelete(loaded.get(0));
		// Deleting the loaded state removes the loaded instance, which brings the count back to
		// its value before loading.
		assertEquals(states, self.refClass().refAllOfClass().size());
		// the toolbar creates in the loaded scene
		create("state", 500, 300);
		// Only the new state exists, so the create went into the loaded scene.
		assertEquals(1, elements("test.CompositeContainer").size());
	}

	@Test
	public void updaterNamingOnlyAnAttributeBindsThatAttributeOfItsParent() throws Exception {
		LanguageLoader.INSTANCE.loadLanguage(Demo);
		create("state", 300, 200);
		Element state = elements("test.CompositeContainer").get(0);
		RefObject self = self(state);
		Element tag = onUpdate(() -> {
			// A plain group with an empty label attribute gets an updater made in the mdr
			// namespace. The updater binds the source's name slot to the parent's label attribute,
			// and createListener starts the binding.
			Element g = SVGScene.getInstance().getDocument().createElementNS("http://www.w3.org/2000/svg", "g");
			g.setAttribute("label", "");
			MDRUpdaterElement u = (MDRUpdaterElement) SVGScene.getInstance().getDocument().createElementNS("http://lgl.epfl.ch/probxs/mdr", "updater");
			u.setAttribute("slot", "name");
			u.setAttribute("attributeName", "label");
			u.setAttribute("var_source", state.getAttribute("var_self"));
			g.appendChild(u);
			SVGScene.getInstance().getRootElement().appendChild(g);
			u.createListener();
			return g;
		});
		// The binding first copies the model's name into the label.
		assertEquals("State", attribute(tag, "label"));
		onUpdate(() -> {
			// Changing the label writes it back into the model's name.
			tag.setAttribute("label", "Busy");
			return null;
		});
		assertEquals("Busy", self.refGetValue("name"));
		// another attribute of the parent is not the bound one
		onUpdate(() -> {
			tag.setAttribute("fill", "red");
			return null;
		});
		assertEquals("Busy", self.refGetValue("name"));
		// an updater naming neither a location nor an attribute says so
		assertThrows(IllegalArgumentException.class, () -> onUpdate(() -> {
			MDRUpdaterElement u = (MDRUpdaterElement) SVGScene.getInstance().getDocument().createElementNS("http://lgl.epfl.ch/probxs/mdr", "updater");
			u.setAttribute("slot", "name");
			u.setAttribute("var_source", state.getAttribute("var_self"));
			tag.appendChild(u);
			u.createListener();
			return null;
		}));
	}

	@Test
	public void aDeletionScriptRunsWithoutACreationScript(@TempDir File dir) throws Exception {
		File svg = new File(dir, "mark.svg");
		// The root has only an onDelete script, and its single rect is a test.Background
		// component.
		Files.writeString(svg.toPath(), "<svg xmlns='http://www.w3.org/2000/svg' xmlns:dpi='http://components.example/DPI'"
				+ " onDelete='{Java|System.setProperty(\"demo.deleted\", \"yes\");}'>"
				+ "<rect dpi:component='test.Background' width='10' height='10'/></svg>");
		// The instance is built on the update thread from a template that reads the file, placed
		// at 100,100.
		TemplateInstance mark = onUpdate(() -> new TemplateInstance(null, new SVGFileTemplate("mark", svg, null), 100, 100));
		onUpdate(() -> {
			mark.delete();
			return null;
		});
		// The property is set only if delete ran the root's onDelete script.
		assertEquals("yes", System.getProperty("demo.deleted"));
	}
}
