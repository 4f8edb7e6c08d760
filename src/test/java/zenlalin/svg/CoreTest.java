/*
 * Tests the component core on core.svg, which is loaded into the scene before each test. over,
 * under and nested are components built from the document. Paint actions are sent between them,
 * and HistoryEvent undo and redo events dispatched on elements revert or reapply those actions.
 * Picking is checked at three points, and the last test counts Batik's tree-builder listeners
 * through reflection. Work that touches the document runs on the update thread via onUpdate.
 */
package zenlalin.svg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.SceneFixture.component;
import static testutil.SceneFixture.element;
import static testutil.SceneFixture.onUpdate;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.batik.swing.svg.AbstractJSVGComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.events.EventTarget;

import ihm04.BasicShape;
import ihm04.actions.Paint;
import testutil.SceneFixture;
import zenlalin.Component;
import zenlalin.points.HistoryEvent;

/**
 * Components built from dpi:component, actions sent between them, history points built from
 * dpi:event-point, and picking, on a document loaded as the scene loads it.
 */
public class CoreTest {

	@BeforeEach
	public void load() throws Exception {
		SceneFixture.load(new File("src/test/resources/scenes/core.svg"));
	}

	/**
	 * Builds a HistoryEvent of the given type and dispatches it through DOM events on the element
	 * with that id; every caller runs it inside onUpdate.
	 */
	private static void history(String type, String id) {
		HistoryEvent e = new HistoryEvent();
		e.initHistoryEvent(type);
		((EventTarget) element(id)).dispatchEvent(e);
	}

	@Test
	public void actionIsDoneThenUndoneAndRedoneByTheHistoryPoint() throws Exception {
		Component over = component("over");
		Component under = component("under");
		assertTrue(under instanceof BasicShape);
		onUpdate(() -> {
			over.doActionOnceOn(new Paint("red"), under);
			return null;
		});
		// Undo later restores white, so the Paint sent from over is what turned under red.
		assertEquals("red", element("under").getAttribute("fill"));

		onUpdate(() -> {
			// An undo dispatched on under restores white, and a redo on the same element then
			// reapplies red.
			history(HistoryEvent.UNDO_LAST_ACTIONS_EVENT, "under");
			return null;
		});
		assertEquals("white", element("under").getAttribute("fill"));

		onUpdate(() -> {
			history(HistoryEvent.REDO_LAST_ACTIONS_EVENT, "under");
			return null;
		});
		assertEquals("red", element("under").getAttribute("fill"));
	}

	@Test
	public void innerHistoryPointKeepsTheActionFromTheOuterOne() throws Exception {
		Component over = component("over");
		Component nested = component("nested");
		onUpdate(() -> {
			over.doActionOnceOn(new Paint("blue"), nested);
			// undone at the root: the outer point recorded nothing, the inner one keeps it
			history(HistoryEvent.UNDO_LAST_ACTIONS_EVENT, "over");
			return null;
		});
		// An undo at over leaves the blue fill in place; only an undo dispatched at nested itself
		// restores white.
		assertEquals("blue", element("nested").getAttribute("fill"));
		onUpdate(() -> {
			history(HistoryEvent.UNDO_LAST_ACTIONS_EVENT, "nested");
			return null;
		});
		assertEquals("white", element("nested").getAttribute("fill"));
	}

	@Test
	public void pickingGivesTheTopmostConsumer() throws Exception {
		// At 60,60 both shapes are picked and the topmost, over, consumes Paint. At 20,20 only
		// under is picked. At 390,290 nothing is picked, so there is no consumer and no first
		// item.
		SVGPicking both = onUpdate(() -> SVGScene.getInstance().getPickedElements(60, 60));
		assertSame(component("over"), both.getActionConsumer(Paint.class));
		SVGPicking one = onUpdate(() -> SVGScene.getInstance().getPickedElements(20, 20));
		assertSame(component("under"), one.getActionConsumer(Paint.class));
		SVGPicking none = onUpdate(() -> SVGScene.getInstance().getPickedElements(390, 290));
		assertEquals(null, none.getActionConsumer(Paint.class));
		assertEquals(null, none.item(0));
	}

	@Test
	public void loadingAgainLeavesNoBuildListenerBehind() throws Exception {
		// Reloading the same scene must leave the number of GVT tree-builder listeners on the
		// canvas unchanged.
		int before = buildListeners();
		SceneFixture.load(new File("src/test/resources/scenes/core.svg"));
		assertEquals(before, buildListeners());
	}

	private static int buildListeners() throws Exception {
		// gvtTreeBuilderListeners is a private field of Batik's AbstractJSVGComponent, read by
		// reflection and cast to List so its entries can be counted.
		Field listeners = AbstractJSVGComponent.class.getDeclaredField("gvtTreeBuilderListeners");
		listeners.setAccessible(true);
		int[] size = new int[1];
		// The field is read on the event thread, the thread where Swing components are normally
		// accessed.
		EventQueue.invokeAndWait(() -> {
			try {
				size[0] = ((List<?>) listeners.get(SVGScene.getInstance().getCanvas())).size();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		return size[0];
	}
}
