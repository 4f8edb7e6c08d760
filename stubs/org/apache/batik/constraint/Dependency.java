/*
 * Stand-in for a type of C-SVG (constraint SVG), which no package registry serves: only the members
 * this project calls.
 */
package org.apache.batik.constraint;

/**
 * Something the value of a constraint depends on.
 */
public interface Dependency {
}
