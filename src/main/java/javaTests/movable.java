/*
 * Declares a single move operation that takes x and y integer coordinates.
 */
package javaTests;

public interface movable {

	public void moveElem(int x , int y);
}
