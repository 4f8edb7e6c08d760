package zenlalin.svg;

import zenlalin.Component;
import zenlalin.QueryInterface;

import org.w3c.dom.Element;

/**
 * A query interface of an SVG component. It registers with its owner when built.
 */
public abstract class SVGQueryInterface implements QueryInterface
{
	protected Component ownerComponent;

	protected SVGQueryInterface(Component ownerComponent)
	{
		this.ownerComponent = ownerComponent;
		ownerComponent.registerQueryInterface(this);
	}

	public Component getOwnerComponent()
	{
		return ownerComponent;
	}

	public Element getWrappedElement()
	{
		return ownerComponent.getWrappedElement();
	}

	/**
	 * Subclasses of the query class are accepted too.
	 */
	public boolean canDoQuery(Class queryClass)
	{
		return getQuery() != null && queryClass != null && getQuery().isAssignableFrom(queryClass);
	}
}
