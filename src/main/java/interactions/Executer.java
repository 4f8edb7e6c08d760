/*
 * On a mouse press over a component that accepts Execute, runs an Execute action carrying that
 * component's id on its action interface and consumes the event. The picked component is cast to
 * ExecuteButton, so it has to be one.
 */
package interactions;

import actions.Execute;

import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import java.awt.event.MouseEvent;

import garteNex.ExecuteButton;
import garteNex.Pointer;

public class Executer extends SVGInteraction {
	
	public Executer(SVGCleanToolInteractor interactor) {
		super(interactor);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Pointer it = (Pointer)getInteractor();
		SVGPicking picking = SVGScene.getInstance().getPickedElementsUnder(e.getX(), e.getY(), it.getWrappedElement());
		if (picking == null) return;
		if (picking.hasActionConsumer(Execute.class)){
			picking.getComponent().getActionInterface(Execute.class).doAction(new Execute(((ExecuteButton)picking.getComponent()).getId()));
			e.consume();
		}
	}//mousePressed

}//Executer
