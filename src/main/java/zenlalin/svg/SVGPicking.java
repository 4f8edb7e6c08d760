package zenlalin.svg;

import zenlalin.ActionConsumer;
import zenlalin.Component;
import zenlalin.QueryConsumer;
import zenlalin.dom.DOMComponent;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The elements picked at a point of the scene, topmost first, and the components owning them.
 */
public class SVGPicking implements NodeList
{
	protected Vector elements;

	public SVGPicking(Collection pickedElements)
	{
		elements = new Vector(pickedElements);
	}

	/**
	 * Null out of range, so an empty picking gives null for item(0).
	 */
	public Node item(int index)
	{
		if (index < 0 || index >= elements.size())
			return null;
		return (Node) elements.get(index);
	}

	public int getLength()
	{
		return elements.size();
	}

	/**
	 * The owner components of the picked elements, topmost first, each once.
	 */
	protected Vector getComponents()
	{
		Vector components = new Vector();
		for (int e = 0; e < elements.size(); e++)
		{
			Component component = DOMComponent.getFactory().getOwnerComponent((Element) elements.get(e));
			if (component != null && !components.contains(component))
				components.add(component);
		}
		return components;
	}

	/**
	 * The owner of the topmost picked element that has one, or null.
	 */
	public Component getComponent()
	{
		Vector components = getComponents();
		return components.isEmpty() ? null : (Component) components.get(0);
	}

	/**
	 * The topmost component that can do the action, or null.
	 */
	public ActionConsumer getActionConsumer(Class actionClass)
	{
		return getActionConsumer(new Class[] {actionClass});
	}

	/**
	 * The topmost component that can do every one of the actions, or null.
	 */
	public ActionConsumer getActionConsumer(Class[] actionClasses)
	{
		Vector components = getComponents();
		for (int c = 0; c < components.size(); c++)
		{
			Component component = (Component) components.get(c);
			boolean canDoAll = true;
			for (int a = 0; a < actionClasses.length && canDoAll; a++)
				canDoAll = component.canDoAction(actionClasses[a]);
			if (canDoAll)
				return component;
		}
		return null;
	}

	public boolean hasActionConsumer(Class actionClass)
	{
		return getActionConsumer(actionClass) != null;
	}

	/**
	 * The topmost component that can do the query, or null.
	 */
	public QueryConsumer getQueryConsumer(Class queryClass)
	{
		Vector components = getComponents();
		for (int c = 0; c < components.size(); c++)
		{
			Component component = (Component) components.get(c);
			if (component.canDoQuery(queryClass))
				return component;
		}
		return null;
	}

	public boolean hasQueryConsumer(Class queryClass)
	{
		return getQueryConsumer(queryClass) != null;
	}
}
