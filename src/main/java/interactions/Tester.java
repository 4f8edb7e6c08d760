/*
 * Tests adding and removing graphics in a container with the mouse. A single click over a
 * GraphicContainer prints a trace, then adds a graphic on the left button or removes one on the
 * right. Drags and releases do nothing.
 */
package interactions;

import DortaZo.GraphicContainer;

import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import java.awt.event.MouseEvent;

import garteNex.Pointer;

/** updates the SVGScene model accord to mouse interactions.
*/

public class Tester extends SVGInteraction {
	
	public Tester(SVGCleanToolInteractor interactor) {
		super(interactor);
	}
	
	
	public void mousePressed(MouseEvent e) {

		Pointer pointer = (Pointer)( (getInteractor()) );
		SVGPicking picking = SVGScene.getInstance().getPickedElementsUnder(e.getX(), e.getY(), pointer.getWrappedElement());
		
		// Only single clicks count, so the second press of a double-click does nothing.
		if ( e.getClickCount() == 1 )
			switch ( e.getButton() ) {

			case MouseEvent.BUTTON1 :{
				// The picked component itself must be a GraphicContainer; other components are
				// ignored.
				if (picking.getComponent() instanceof GraphicContainer){
					showTest("add");
					addComp((GraphicContainer)picking.getComponent());
				}
				break;
				}

			case MouseEvent.BUTTON3 : {
				if (picking.getComponent() instanceof GraphicContainer){
					showTest("rem");
					remComp((GraphicContainer)picking.getComponent());
				}
				break;
				}
			}
	}
		
	private void addComp(GraphicContainer gc){
		gc.addGraphic();
	}
	
	private void remComp(GraphicContainer gc){
		gc.removeGraphic();
	}
	
	private void showTest(String txt){
		System.out.println("test activated : "+txt);
	}
	
	public void mouseDragged(MouseEvent e) {
		
	}
		

	public void mouseReleased(MouseEvent e) {
		
	}
	
}
