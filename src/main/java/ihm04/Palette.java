/*
 * A movable component whose constructor builds only Translatable and LocationFollowable objects
 * and keeps no state of its own.
 */
package ihm04;

import zenlalin.svg.SVGComponent;

import ihm04.interfaces.LocationFollowable;

import interfaces.Translatable;

import org.w3c.dom.Element;

/**A simple component to select effect.
 */
public class Palette extends SVGComponent {

	public Palette(Element wrappedElement) {
		super(wrappedElement);
		
		new Translatable(this);
		new LocationFollowable(this);
		
	}
	
}
