/*
 * Stand-in for a type of C-SVG (constraint SVG), which no package registry serves: only the members
 * this project calls.
 */
package org.apache.batik.constraint;

import org.w3c.dom.Element;

/**
 * An element whose value is given by a constraint.
 */
public interface TValElement extends Element {
	Constraint getConstraint();
}
