package zenlalin.svg;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.svg.JSVGComponent;
import org.w3c.dom.Element;

/**
 * A component that receives the mouse and key input of the scene's canvas. It is added to the
 * scene when built; every listener method does nothing until a subclass overrides it.
 */
public abstract class SVGInteractor extends SVGComponent
	implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener
{
	/**
	 * Listens to the canvas after every interactor. A press gives the canvas the keyboard focus, so
	 * that key interactors get the keys. After each input event an update repaints what the
	 * interactors changed in the document, which Batik repaints only after an update. The repaint
	 * runs inside the update, where a failure is reported without stopping later updates.
	 */
	protected static final CanvasListener CANVAS_LISTENER = new CanvasListener();

	protected static class CanvasListener extends MouseAdapter implements KeyListener
	{
		public void mousePressed(MouseEvent e)
		{
			e.getComponent().requestFocusInWindow();
			repaint();
		}

		public void mouseReleased(MouseEvent e)
		{
			repaint();
		}

		public void mouseClicked(MouseEvent e)
		{
			repaint();
		}

		public void mouseDragged(MouseEvent e)
		{
			repaint();
		}

		public void mouseMoved(MouseEvent e)
		{
			repaint();
		}

		public void keyPressed(KeyEvent e)
		{
			repaint();
		}

		public void keyReleased(KeyEvent e)
		{
			repaint();
		}

		public void keyTyped(KeyEvent e)
		{
			repaint();
		}

		/**
		 * Only while a document's updates run: none before the first load, nor once an input
		 * event has started loading another one.
		 */
		protected void repaint()
		{
			final UpdateManager updateManager = SVGScene.getInstance().getCanvas().getUpdateManager();
			if (updateManager != null && updateManager.isRunning())
				updateManager.getUpdateRunnableQueue().invokeLater(new Runnable()
				{
					public void run()
					{
						updateManager.forceRepaint();
					}
				});
		}
	}

	protected SVGInteractor(Element wrappedElement)
	{
		super(wrappedElement);
		SVGScene.getInstance().addInteractor(this);
		// Added again, so that it stays after every interactor.
		JSVGComponent canvas = SVGScene.getInstance().getCanvas();
		canvas.removeMouseListener(CANVAS_LISTENER);
		canvas.removeMouseMotionListener(CANVAS_LISTENER);
		canvas.removeKeyListener(CANVAS_LISTENER);
		canvas.addMouseListener(CANVAS_LISTENER);
		canvas.addMouseMotionListener(CANVAS_LISTENER);
		canvas.addKeyListener(CANVAS_LISTENER);
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseWheelMoved(MouseWheelEvent e)
	{
	}
}
