/*
 * Concrete Composant whose says prints hello; moving is inherited from Composant.
 */
package javaTests;

public class rond extends Composant {

	public rond()
	{
		super();
	}
	@Override
	public void says() {
		System.out.println("hello");
		
	}

}
