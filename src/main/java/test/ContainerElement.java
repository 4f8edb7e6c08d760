/*
 * A Container nested in another container that, on construction, adds free translation, location,
 * the z-order moves, selection and line pulling to the container interface its superclass gives
 * it.
 */
package test;

import interfaces.LinePullable;
import interfaces.Translatable;

import org.w3c.dom.Element;

import test.interfaces.Backable;
import test.interfaces.Backwardable;
import test.interfaces.Forwardable;
import test.interfaces.Frontable;
import test.interfaces.Locatable;
import test.interfaces.Orderable;
import test.interfaces.Selectable;

/**
 * A simple container which belongs to another container
 */
public class ContainerElement extends Container {

	public ContainerElement( Element wrappedElement) {
		super( wrappedElement);
		new Translatable( this);
		new Locatable( this);
		new Orderable( this);
		new Frontable( this);
		new Backable( this);
		new Forwardable( this);
		new Backwardable( this);
		new Selectable( this);
		new LinePullable( this);
	}
	
}
