/*
 * Wraps an SVG shape element as a component whose constructor builds twelve interface objects,
 * from Paintable to Selectable, each given this component as its owner. None of them is kept in a
 * field, so the class holds no state beyond what SVGComponent keeps.
 */
package ihm04;

import zenlalin.svg.SVGComponent;

import ihm04.interfaces.ColorPickable;
import ihm04.interfaces.Paintable;

import interfaces.Translatable;

import org.w3c.dom.Element;

import test.interfaces.Backable;
import test.interfaces.Backwardable;
import test.interfaces.Forwardable;
import test.interfaces.Frontable;
import test.interfaces.Hiligthtable;
import test.interfaces.Locatable;
import test.interfaces.Orderable;
import test.interfaces.Resizable;
import test.interfaces.Selectable;

/**A class to wrap primitive SVG shapes (circles, ellipses, rectangles, etc.) to give them interaction capabilities.
 */
public class BasicShape extends SVGComponent {
	
	public BasicShape(Element wrappedElement) {
		super(wrappedElement);
		new Paintable(this);
		new ColorPickable(this);
		
		new Translatable(this);
		new Locatable(this);
		
		new Orderable(this);
		new Frontable(this);
		new Backable(this);
		new Forwardable(this);
		new Backwardable(this);
		
		new Resizable(this);
		new Hiligthtable(this);
		new Selectable(this);

		
	}
	
}
