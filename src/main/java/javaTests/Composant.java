/*
 * Abstract movable component that prints the x and y move coordinates on separate lines and leaves
 * says to subclasses.
 */
package javaTests;

public abstract class Composant implements movable{
	
	public Composant()
	{
		
	}
	public void moveElem(int x , int y)
	{
		System.out.println(x);
		System.out.println(y);
	}
	public abstract void says();
}
