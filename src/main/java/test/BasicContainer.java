package test;

import org.w3c.dom.Element;

import test.interfaces.Locatable;

/**
 * Base component for all containers
 */
public class BasicContainer extends Container {
	/**
	 * Adds Locatable to the container interface registered by Container.
	 */
	public BasicContainer( Element wrappedElement) {
		super( wrappedElement);
		new Locatable( this);
	}
}
