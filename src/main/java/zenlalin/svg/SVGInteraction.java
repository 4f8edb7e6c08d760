package zenlalin.svg;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * One behaviour of an SVGCleanToolInteractor, which hands it the input events. Built, it joins
 * the end of its interactor's interactions. Every listener method does nothing until a subclass
 * overrides it.
 */
public abstract class SVGInteraction implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener
{
	protected SVGCleanToolInteractor interactor;

	protected SVGInteraction(SVGCleanToolInteractor interactor)
	{
		this.interactor = interactor;
		interactor.getInteractions().add(this);
	}

	public SVGCleanToolInteractor getInteractor()
	{
		return interactor;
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
