package zenlalin.svg;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A tool whose behaviours are SVGInteractions. Each input event goes to the interactions in list
 * order, until one of them consumes it.
 */
public class SVGCleanToolInteractor extends SVGToolInteractor
{
	/**
	 * Live and ordered; the interactions add themselves when built.
	 */
	protected List interactions;

	public SVGCleanToolInteractor(Element wrappedElement)
	{
		super(wrappedElement);
	}

	public List getInteractions()
	{
		// Created on first use: the canvas may send events, and interactions add themselves,
		// before the field initialisers of this class would have run.
		if (interactions == null)
			interactions = new ArrayList();
		return interactions;
	}

	/**
	 * A copy, so that an interaction may change the list while it is called.
	 */
	protected SVGInteraction[] getInteractionArray()
	{
		List list = getInteractions();
		return (SVGInteraction[]) list.toArray(new SVGInteraction[list.size()]);
	}

	public void keyTyped(KeyEvent e)
	{
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].keyTyped(e);
	}

	public void keyPressed(KeyEvent e)
	{
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].keyPressed(e);
	}

	public void keyReleased(KeyEvent e)
	{
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].keyReleased(e);
	}

	public void mouseClicked(MouseEvent e)
	{
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].mouseClicked(e);
	}

	public void mousePressed(MouseEvent e)
	{
		super.mousePressed(e);
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].mousePressed(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].mouseReleased(e);
	}

	public void mouseEntered(MouseEvent e)
	{
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].mouseEntered(e);
	}

	public void mouseExited(MouseEvent e)
	{
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].mouseExited(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		super.mouseDragged(e);
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].mouseDragged(e);
	}

	/**
	 * The cursor follows the mouse first.
	 */
	public void mouseMoved(MouseEvent e)
	{
		super.mouseMoved(e);
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].mouseMoved(e);
	}

	public void mouseWheelMoved(MouseWheelEvent e)
	{
		SVGInteraction[] array = getInteractionArray();
		for (int i = 0; i < array.length && !e.isConsumed(); i++)
			array[i].mouseWheelMoved(e);
	}
}
