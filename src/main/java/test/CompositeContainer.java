/*
 * A BasicContainer that, on construction, also takes containment, painting, color picking,
 * translation inside its container, the four z-order moves, resizing, highlighting, selection and
 * deletion interfaces, so the compound can be edited like a contained shape and can also be
 * removed.
 */
package test;

import ihm04.interfaces.ColorPickable;
import ihm04.interfaces.Paintable;

import org.w3c.dom.Element;

import test.interfaces.Backable;
import test.interfaces.Backwardable;
import test.interfaces.Containable;
import test.interfaces.ContainedTranslatable;
import test.interfaces.Deletable;
import test.interfaces.Forwardable;
import test.interfaces.Frontable;
import test.interfaces.Hiligthtable;
import test.interfaces.Locatable;
import test.interfaces.Orderable;
import test.interfaces.Resizable;
import test.interfaces.Selectable;

/**
 * A container which is the compound ( via its firstchild) of a backround and a foreground
 */
public class CompositeContainer extends BasicContainer {
	public CompositeContainer( Element wrappedElement) {
		// The superclass constructors run first, adding the container interface and a Locatable
		// before the interfaces below.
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
		new Deletable( this);
	}
}
