/*
 * Runs TestSWT.main on its own thread, which becomes the SWT UI thread, then polls until the
 * embedded Batik canvas has built the expected document and a visible shell titled "SWT Window" is
 * open. Queries reach the AWT event thread through onAwt and the SWT thread through onUi, each
 * retried by waitFor every 100 ms for up to WAIT_MS. The finally block disposes the shell on the
 * UI thread, after which the test expects main to return with no uncaught exception.
 */
package zenlalin.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.apache.batik.dom.svg.SVGOMDocument;
import org.apache.batik.swing.JSVGCanvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

public class TestSWTTest {

	/**
	 * Limit in milliseconds (30 s) for each waitFor, each onUi reply and the final join.
	 */
	private static final long WAIT_MS = 30000;

	@Test
	@Timeout(value = 120, unit = TimeUnit.SECONDS)
	public void opensTheShellWithTheDocumentThenCloses() throws Exception {
		String displayName = System.getenv("DISPLAY");
		// Skips the test, rather than failing it, when no X display is set.
		Assumptions.assumeTrue(displayName != null && !displayName.isEmpty(), "no DISPLAY");

		// main creates the Display, so this thread becomes the SWT UI thread and runs the loop.
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread ui = new Thread(() -> TestSWT.main(new String[0]), "TestSWT main");
		// Daemon, so a main that never returns cannot keep the JVM alive.
		ui.setDaemon(true);
		ui.setUncaughtExceptionHandler((t, e) -> failure.set(e));
		ui.start();

		Display display = null;
		Shell shell = null;
		try {
			// The canvas is added after SWT_AWT.new_Frame, so once it is found the display is
			// fully built and may be asked to run code.
			JSVGCanvas canvas = waitFor(() -> onAwt(() -> {
				JSVGCanvas c = findCanvas();
				// A canvas whose graphics node is still null has not finished building, so null
				// makes waitFor retry.
				return c != null && c.getGraphicsNode() != null ? c : null;
			}), "the canvas to build the document");
			SVGOMDocument doc = (SVGOMDocument) onAwt(canvas::getSVGDocument);
			assertTrue(doc.getURL().endsWith("svgedit/svgedit.svg"), doc.getURL());

			display = Display.findDisplay(ui);
			Display d = display;
			shell = waitFor(() -> onUi(d, () -> {
				for (Shell s : d.getShells())
					if (s.isVisible())
						return s;
				return null;
			}), "the shell to open");
			assertEquals("SWT Window", onUi(d, shell::getText));
			waitFor(() -> onAwt(canvas::isShowing) ? canvas : null, "the canvas to show");
		} finally {
			// The display may not have been looked up if an earlier step failed, so it is found
			// here, letting cleanup still run.
			Display d = display != null ? display : Display.findDisplay(ui);
			Shell toClose = shell;
			if (d != null && !d.isDisposed())
				d.asyncExec(() -> {
					// With no shell found, every shell is disposed instead.
					if (toClose != null && !toClose.isDisposed())
						toClose.dispose();
					else
						for (Shell s : d.getShells())
							s.dispose();
				});
		}
		ui.join(WAIT_MS);
		assertFalse(ui.isAlive(), "TestSWT.main did not return after the shell was disposed");
		// Any exception thrown out of main is recorded by the handler and fails the test here.
		assertNull(failure.get());
	}

	/** The JSVGCanvas that TestSWT put in its embedded AWT frame, if any. */
	private static JSVGCanvas findCanvas() {
		for (Frame f : Frame.getFrames()) {
			JSVGCanvas c = find(f);
			if (c != null && c.getSVGDocument() instanceof SVGOMDocument
					&& ((SVGOMDocument) c.getSVGDocument()).getURL().endsWith("svgedit/svgedit.svg"))
				return c;
		}
		return null;
	}

	private static JSVGCanvas find(Container parent) {
		for (Component c : parent.getComponents()) {
			// Depth-first: each child is checked before its own children, and the first canvas
			// found wins.
			if (c instanceof JSVGCanvas)
				return (JSVGCanvas) c;
			if (c instanceof Container) {
				JSVGCanvas found = find((Container) c);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * A throwing query surfaces as an ExecutionException from get, and a hung UI thread as a
	 * TimeoutException.
	 */
	private static <T> T onUi(Display display, Supplier<T> query) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		display.asyncExec(() -> {
			try {
				result.complete(query.get());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(WAIT_MS, TimeUnit.MILLISECONDS);
	}

	private static <T> T onAwt(Supplier<T> query) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		// invokeAndWait blocks until query has run, so the reference is set before it is read.
		EventQueue.invokeAndWait(() -> result.set(query.get()));
		return result.get();
	}

	private interface Probe<T> {
		T get() throws Exception;
	}

	private static <T> T waitFor(Probe<T> probe, String what) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			T value = probe.get();
			if (value != null)
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}
