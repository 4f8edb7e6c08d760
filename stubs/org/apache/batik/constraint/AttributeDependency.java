/*
 * Stand-in for a type of C-SVG (constraint SVG), which no package registry serves: only the members
 * this project calls.
 */
package org.apache.batik.constraint;

import org.w3c.dom.Node;

/**
 * A dependency on an attribute of an element.
 */
public interface AttributeDependency extends Dependency {
	/**
	 * @return the element that holds the attribute
	 */
	Node getParentNode();

	/**
	 * @return the local name of the attribute
	 */
	String getLocalName();
}
