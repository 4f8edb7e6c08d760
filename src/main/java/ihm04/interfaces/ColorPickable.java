/*
 * Answers a PickColor query on an SVG stylable element by filling in its fill color and opacity as
 * strings. Each value is read first from the element's attribute, then from its style, and
 * otherwise set to a default.
 */
package ihm04.interfaces;

import zenlalin.Component;
import zenlalin.Query;
import zenlalin.svg.SVGQueryInterface;

import ihm04.queries.PickColor;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGStylable;

public class ColorPickable extends SVGQueryInterface {
	
	public ColorPickable(Component ownerComponent) {
		super(ownerComponent);
	}
	
	@Override
	public Class getQuery() {
		return PickColor.class;
	}

	@Override
	public Class[] getScope() {
		return new Class[] { SVGStylable.class };
	}

	@Override
	public void doQuery(Query query) {
		PickColor pickColor = (PickColor) query;
		Element e = getWrappedElement();
		SVGStylable s = (SVGStylable) e;
		String fill = e.getAttribute("fill");
		if (fill == null || fill.length()==0)
			fill = s.getStyle().getPropertyValue("fill");
		if (fill == null || fill.length()==0)
			fill = "black";
		pickColor.setColor(fill);
		// Opacity is looked up in this order: the opacity attribute, style opacity, style
		// fill-opacity, then "1". For example, an element with only style fill-opacity:0.5 gives
		// "0.5".
		String alpha = e.getAttribute("opacity");
		if (alpha == null || alpha.length()==0)
			alpha = s.getStyle().getPropertyValue("opacity");
		if (alpha == null || alpha.length()==0)
			alpha = s.getStyle().getPropertyValue("fill-opacity");
		if (alpha == null || alpha.length()==0)
			alpha = "1";
		pickColor.setAlpha(alpha);
	}
	
}
