/*
 * Stand-in for a type of C-SVG (constraint SVG), which no package registry serves: only the members
 * this project calls.
 */
package org.apache.batik.constraint;

import java.util.List;

/**
 * A constraint expression and what its value depends on.
 */
public interface Constraint {
	/**
	 * @return the Dependency objects of the constraint
	 */
	List getDependencies();

	/**
	 * @return the XPath expression of the constraint
	 */
	String getExpression();
}
