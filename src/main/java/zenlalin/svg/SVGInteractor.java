package zenlalin.svg;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.w3c.dom.Element;

/**
 * A component that receives the mouse and key input of the scene's canvas. It is added to the
 * scene when built; every listener method does nothing until a subclass overrides it.
 */
public abstract class SVGInteractor extends SVGComponent
	implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener
{
	/**
	 * A press on the canvas gives it the keyboard focus, so that key interactors get the keys.
	 */
	protected static final MouseListener FOCUS = new MouseAdapter()
	{
		public void mousePressed(MouseEvent e)
		{
			e.getComponent().requestFocusInWindow();
		}
	};

	protected SVGInteractor(Element wrappedElement)
	{
		super(wrappedElement);
		SVGScene.getInstance().getCanvas().removeMouseListener(FOCUS);
		SVGScene.getInstance().getCanvas().addMouseListener(FOCUS);
		SVGScene.getInstance().addInteractor(this);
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
