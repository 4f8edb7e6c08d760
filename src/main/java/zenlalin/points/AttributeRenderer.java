package zenlalin.points;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * This interface must be implemented to provide the service of adding a certain
 * CSS-Stylesheet to the parent-element of a tagged element. The style to be added can be
 * fixed or only availably depending on the SVG-Element-Typ the style is attached to.
 */
public interface AttributeRenderer
{
	/**
	 * Receives the tagged element itself; per the contract above, the style goes to its parent
	 * element.
	 */
	public boolean renderAttribute( Element taggedElement, Attr attr );
}
