/*
 * A plain SVG shape, not a container, that on construction gets the interfaces for being
 * contained, painted, color picked, located, moved within its container, reordered to front, back,
 * forward or backward, resized, highlighted and selected; it has the same set as
 * CompositeContainer except deletion.
 */
package test;

import zenlalin.svg.SVGComponent;

import ihm04.interfaces.ColorPickable;
import ihm04.interfaces.Paintable;

import org.w3c.dom.Element;

import test.interfaces.Backable;
import test.interfaces.Backwardable;
import test.interfaces.Containable;
import test.interfaces.ContainedTranslatable;
import test.interfaces.Forwardable;
import test.interfaces.Frontable;
import test.interfaces.Hiligthtable;
import test.interfaces.Locatable;
import test.interfaces.Orderable;
import test.interfaces.Resizable;
import test.interfaces.Selectable;

/**
 * Shapes that can be contained in SVG containers
 */
public class ContainedBasicShape extends SVGComponent {
	public ContainedBasicShape( Element wrappedElement) {
		super( wrappedElement);
		new Containable( this);
		new Paintable( this);
		new ColorPickable( this);
		new Locatable( this);
		new ContainedTranslatable( this);
		new Orderable( this);
		new Frontable( this);
		new Backable( this);
		new Forwardable( this);
		new Backwardable( this);
		new Resizable(this);
		new Hiligthtable(this);
		new Selectable( this);
	}
}
