/*
 * A movable color component whose constructor builds five interface objects, Paintable,
 * ColorPickable, Translatable, Selectable and Hiligthtable, each owned by this component. It has
 * no fields of its own.
 */
package ihm04;

import zenlalin.svg.SVGComponent;

import ihm04.interfaces.ColorPickable;
import ihm04.interfaces.Paintable;

import interfaces.Translatable;

import org.w3c.dom.Element;

import test.interfaces.Hiligthtable;
import test.interfaces.Selectable;

/**A color that can move around and paint other objects.
 */
public class PaintColor extends SVGComponent {
	
	
	public PaintColor(Element wrappedElement) {
		super(wrappedElement);
		new Paintable(this);
		new ColorPickable(this);
		
		new Translatable(this);
		new Selectable(this);
		new Hiligthtable(this);		
	}	
	
}
