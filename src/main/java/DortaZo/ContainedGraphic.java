/*
 * Wraps an SVG element that a GraphicContainer lays out as one of its items. The constructor
 * registers the translate, position, origin and location interfaces the container calls on it,
 * then checks that each is available and throws a RuntimeException otherwise.
 */
package DortaZo;

import actions.Position;

import zenlalin.svg.SVGComponent;

import ihm04.actions.Translate;

import interfaces.OriginGettable;
import interfaces.Positionable;
import interfaces.Translatable;

import org.w3c.dom.Element;

import queries.GetOrigin;

import test.interfaces.Locatable;
import test.queries.Location;

public class ContainedGraphic extends SVGComponent {
	
	public ContainedGraphic(Element wrappedElement) {
		super(wrappedElement);
		
		//pour que le GraphicContainer puisse le placer
		new Translatable(this);
		new Positionable(this);
		
		//permet de retourner sa position
		new OriginGettable(this);
		
		new Locatable(this);
		
		checkInterfaces();
		
	}
	
	
	/**
	 * Each check throws, so an element missing any required interface is never built as a
	 * ContainedGraphic.
	 */
	private void checkInterfaces(){
		/*
		 * doit etre locatable 
		 */
		if ( !this.canDoQuery(Location.class)) throw new RuntimeException("A ContainedGraphic must be Locatable");
		
		/*
		 * doit etre originGettable
		 */
		if ( !this.canDoQuery(GetOrigin.class)) throw new RuntimeException("A ContainedGraphic must be OriginGettable");

		/*
		 * doit etre translatable
		 */
		if ( !this.canDoAction(Translate.class)) throw new RuntimeException("A ContainedGraphic must be Translatable");
		
		/*
		 * doit etre positionnable
		 */
		if ( !this.canDoAction(Position.class)) throw new RuntimeException("A ContainedGraphic must be Positionable");

		
	}
	
}
