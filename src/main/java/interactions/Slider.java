/*
 * Lets a border slider be dragged along the border of the component it is attached to. A single
 * left press over a picking that has a BorderSlide action consumer runs a GetBorder query on that
 * consumer's attached component, storing the result in border and the consumer in source. Each
 * later drag, gated by borderGot, builds a BorderSlide from the pointer position relative to that
 * border and applies it to the current selection through the pointer. A release clears borderGot,
 * so only drags after a successful press have any effect.
 */
package interactions;

import actions.BorderSlide;

import zenlalin.Component;
import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import interfaces.BorderSlidable;

import java.awt.event.MouseEvent;

import queries.GetBorder;

import test.selection.SelectionManager;

import garteNex.Pointer;

public class Slider extends SVGInteraction{

	
	protected GetBorder	border	   	= null;
	protected boolean	borderGot		= false;
	protected Component source			= null;
	
	public Slider(SVGCleanToolInteractor interactor) {
		super(interactor);
	}

	@Override
	public void mousePressed(MouseEvent e) {

		Pointer pointer = (Pointer)( (getInteractor()) );
		SVGPicking picking = SVGScene.getInstance().getPickedElementsUnder(e.getX(), e.getY(), pointer.getWrappedElement());
		
		// A null picking is skipped before the BorderSlide check.
		if (!(picking == null) && picking.hasActionConsumer(BorderSlide.class)){
			
			System.err.println("picking non vide et selection est border slidable");
			if ( e.getClickCount() == 1 )
				switch ( e.getButton() ) {

				case MouseEvent.BUTTON1 :{
					
					// The consumer's action interface, read as BorderSlidable, gives the attached
					// component; that component, not the consumer, answers the border query.
					Component component = ((BorderSlidable)(picking.getActionConsumer(BorderSlide.class).getActionInterface(BorderSlide.class))).getAttachedComponent();
					
					// Checking if it has a BordeFindable
					if(component == null){
						System.err.println("The arrow isn't attached to any Component !");
						return;
					}
					if (!component.canDoQuery(GetBorder.class)){
						System.err.println("The Component to whom the arrow is attached isn't BorderFindable !");
						return;
					}
					
					border = new GetBorder();
					borderGot = true;
					
					source = (Component)picking.getActionConsumer(BorderSlide.class);
					
					if (!component.canDoQuery(GetBorder.class)){
						System.err.println("the Component attached to the arrow can not execute getBorder !");
						return;
					}
					
					component.getQueryInterface(GetBorder.class).doQuery(border);
				}
				
			}
		}
	}
		

	@Override
	public void mouseDragged(MouseEvent e) {
		// Drags that did not follow a press which obtained a border do nothing.
		if (!borderGot) return;
		Pointer pointer = (Pointer)( (getInteractor()) );
		Component selected = SelectionManager.INSTANCE.getSelectedComponent();
		if (selected == null){
			System.err.println("aucune selection !");
			return;
		}
		
		if( ! selected.canDoAction(BorderSlide.class))return;
		if (((BorderSlidable)(source.getActionInterface(BorderSlide.class))).attached()){
			
			double deltaX = border.getLocation().getX();
			double deltaY = border.getLocation().getY();
			
			// The pointer position is made relative to the border origin; for example, location
			// (100, 50) and pointer (130, 70) give (30, 20), and the origin is passed along too.
			BorderSlide slide= new BorderSlide( e.getX() - deltaX, e.getY() -deltaY , border.getPoints(),deltaX,deltaY);
			pointer.doActionOn(slide, selected);
		}
		
	}
		

	@Override
	public void mouseReleased(MouseEvent e) {
		// Cleared on every release, even when the press found no border.
		borderGot = false;
	}

}
