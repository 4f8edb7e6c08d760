package testutil;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.util.RunnableQueue;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import test.Main;
import test.GUI.GUI;
import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGInteractor;
import zenlalin.svg.SVGScene;
import zenlalin.swing.SwingWindow;

/**
 * Drives the scene the way its programs do: loads a document and waits until it is built and
 * rendered, runs code on the update thread, and sends input events to the canvas.
 */
public final class SceneFixture {

	private SceneFixture() {
	}

	/**
	 * Runs start, which loads a document into the scene, on the event thread, and waits for the
	 * rendering of the new document and for its update thread.
	 */
	public static void loadWith(Runnable start) throws Exception {
		final Document replaced = SVGScene.getInstance().getDocument();
		final CountDownLatch rendered = new CountDownLatch(1);
		GVTTreeRendererAdapter listener = new GVTTreeRendererAdapter() {
			public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
				if (SVGScene.getInstance().getDocument() != replaced)
					rendered.countDown();
			}
		};
		SVGScene.getInstance().getCanvas().addGVTTreeRendererListener(listener);
		try {
			EventQueue.invokeLater(start);
			if (!rendered.await(60, TimeUnit.SECONDS))
				throw new AssertionError("the scene was not rendered");
		} finally {
			SVGScene.getInstance().getCanvas().removeGVTTreeRendererListener(listener);
		}
		SVGScene.getInstance().waitForSVGDocument();
		onUpdate(() -> null);
	}

	/**
	 * Loads the file into the scene, shown in a window as the painting program shows it.
	 */
	public static void load(final File svg) throws Exception {
		loadWith(() -> {
			if (!SVGScene.getInstance().getCanvas().isShowing())
				new SwingWindow("Swing Window", 1024, 768, SVGScene.getInstance().getCanvas());
			SVGScene.getInstance().loadSVGDocument(svg.toURI().toString());
		});
	}

	/**
	 * Opens the example language in the editor, once for all tests.
	 */
	public static GUI editor() throws Exception {
		if (GUI.INSTANCE == null)
			loadWith(() -> {
				try {
					Main.main(new String[] {new File("examples/demo").getAbsolutePath()});
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			});
		return GUI.INSTANCE;
	}

	/**
	 * Loads the editor's empty scene again, which rebuilds its creators.
	 */
	public static void emptyEditor() throws Exception {
		final String scene = editor().getLanguage().getScene().toString();
		loadWith(() -> SVGScene.getInstance().loadSVGDocument(scene));
	}

	/**
	 * Runs the code on the update thread, where the document may be read and changed.
	 */
	public static <T> T onUpdate(final Callable<T> code) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] failure = new Exception[1];
		final CountDownLatch done = new CountDownLatch(1);
		SVGScene.getInstance().getCanvas().getUpdateManager().getUpdateRunnableQueue().invokeLater(() -> {
			try {
				result[0] = code.call();
			} catch (Exception e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		});
		if (!done.await(60, TimeUnit.SECONDS))
			throw new AssertionError("the update thread does not answer");
		if (failure[0] != null)
			throw failure[0];
		return (T) result[0];
	}

	/**
	 * Dispatches the events to the canvas on the event thread, as the toolkit does, with the update
	 * thread held meanwhile and for the given time after, then lets the updates they queued run.
	 * The interactions change the document on the event thread, and the Translater on a thread of
	 * its own every 40 ms; a repaint at the same time can leave a new graphics node out of the tree.
	 */
	public static void send(long settle, AWTEvent... events) throws Exception {
		RunnableQueue queue = SVGScene.getInstance().getCanvas().getUpdateManager().getUpdateRunnableQueue();
		queue.suspendExecution(true);
		try {
			for (AWTEvent event : events)
				EventQueue.invokeAndWait(() -> SVGScene.getInstance().getCanvas().dispatchEvent(event));
			Thread.sleep(settle);
		} finally {
			queue.resumeExecution();
		}
		// unless an event started loading another document
		UpdateManager updateManager = SVGScene.getInstance().getCanvas().getUpdateManager();
		if (updateManager != null && updateManager.isRunning())
			onUpdate(() -> null);
	}

	public static void send(AWTEvent event) throws Exception {
		send(0, event);
	}

	public static MouseEvent mouse(int id, int x, int y, int button, int modifiers) {
		return new MouseEvent(SVGScene.getInstance().getCanvas(), id, System.currentTimeMillis(), modifiers, x, y,
				id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? 0 : 1, button == MouseEvent.BUTTON3, button);
	}

	/**
	 * Press, release and click of one button at one point.
	 */
	public static void click(int x, int y, int button, int modifiers) throws Exception {
		send(mouse(MouseEvent.MOUSE_PRESSED, x, y, button, modifiers));
		send(mouse(MouseEvent.MOUSE_RELEASED, x, y, button, modifiers));
		send(mouse(MouseEvent.MOUSE_CLICKED, x, y, button, modifiers));
	}

	/**
	 * A press, four drag steps and a release, given the time the Translater needs to apply the
	 * release point.
	 */
	public static void drag(int x, int y, int toX, int toY, int button) throws Exception {
		int mask = MouseEvent.getMaskForButton(button);
		AWTEvent[] events = new AWTEvent[6];
		events[0] = mouse(MouseEvent.MOUSE_PRESSED, x, y, button, mask);
		for (int i = 1; i <= 4; i++)
			events[i] = mouse(MouseEvent.MOUSE_DRAGGED, x + (toX - x) * i / 4, y + (toY - y) * i / 4, button, mask);
		events[5] = mouse(MouseEvent.MOUSE_RELEASED, toX, toY, button, 0);
		send(200, events);
	}

	public static void key(int keyCode, char keyChar, int modifiers) throws Exception {
		java.awt.Component canvas = SVGScene.getInstance().getCanvas();
		send(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
		if (keyChar != KeyEvent.CHAR_UNDEFINED)
			send(new KeyEvent(canvas, KeyEvent.KEY_TYPED, System.currentTimeMillis(), modifiers, KeyEvent.VK_UNDEFINED, keyChar));
		send(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
	}

	/**
	 * Clicks the toolbar button of the template, then the canvas.
	 */
	public static void create(String template, int x, int y) throws Exception {
		EventQueue.invokeAndWait(() -> ((AbstractButton) find(GUI.INSTANCE, c -> (template + " creator").equals(c.getName()))).doClick());
		click(x, y, MouseEvent.BUTTON1, 0);
	}

	public static java.awt.Component find(java.awt.Container in, Predicate<java.awt.Component> match) {
		for (java.awt.Component c : in.getComponents()) {
			if (match.test(c))
				return c;
			if (c instanceof java.awt.Container) {
				java.awt.Component found = find((java.awt.Container) c, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Answers the next modal dialog holding a matching component, on the event thread, while the
	 * caller's event is still being handled.
	 */
	public static void answer(Predicate<java.awt.Component> match, Consumer<java.awt.Component> answer) {
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				for (Window w : Window.getWindows()) {
					java.awt.Component c = w instanceof Dialog && w.isShowing() ? find(w, match) : null;
					if (c != null) {
						EventQueue.invokeLater(() -> answer.accept(c));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public static <T extends java.awt.Component> void answer(Class<T> kind, Consumer<T> answer) {
		answer(kind::isInstance, c -> answer.accept(kind.cast(c)));
	}

	public static Element element(String id) {
		return SVGScene.getInstance().getDocument().getElementById(id);
	}

	public static Component component(String id) {
		return DOMComponent.getFactory().getWrapperComponent(element(id));
	}

	/**
	 * The translation of the element's graphics node.
	 */
	public static Point2D translation(String id) throws Exception {
		return translation(element(id));
	}

	public static Point2D translation(Element e) throws Exception {
		return onUpdate(() -> {
			AffineTransform t = SVGScene.getInstance().getGVTNode(e).getTransform();
			return t == null ? new Point2D.Double() : new Point2D.Double(t.getTranslateX(), t.getTranslateY());
		});
	}

	public static <T> T interactor(Class<T> kind) {
		for (SVGInteractor i : SVGScene.getInstance().getInteractors())
			if (kind.isInstance(i))
				return kind.cast(i);
		return null;
	}

	/**
	 * Waits until the condition holds, read on the update thread.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!onUpdate(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached");
			Thread.sleep(50);
		}
	}
}
