/*
 * Lets the pointer drag a line out of a component with the middle button, then try to stick that
 * component to whatever lies under the release point. A single middle-button press on a component
 * that accepts PullLine records the start point and source and begins its interaction. Each drag
 * sends a new PullLine from the fixed start to the current point. Release ends the interaction
 * and, if the source accepts Stick, adds the component under the pointer as a sticker.
 */
package interactions;

import actions.PullLine;
import actions.Stick;

import zenlalin.Component;
import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGComponent;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import interfaces.Stickable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import garteNex.Pointer;

public class Attacher extends SVGInteraction {

	protected double fromX;
	protected double fromY;
	
	protected boolean attaching = false;

	protected Component source = null;
	
	public Attacher(SVGCleanToolInteractor interactor) {
		super(interactor);
	}

	public void mousePressed(MouseEvent e) {
		Pointer it = (Pointer)getInteractor();
		SVGPicking picking = SVGScene.getInstance().getPickedElementsUnder(e.getX(), e.getY(), it.getWrappedElement());
		// A press that picks nothing is ignored, so no drag starts.
		if (picking == null) return;
		if (picking.hasActionConsumer(PullLine.class))
			if (e.getClickCount() == 1)
				switch (e.getButton()){
				case MouseEvent.BUTTON2 :
					source = (Component) picking.getActionConsumer(PullLine.class);
					attaching = true;
					fromX = e.getX();
					fromY = e.getY();
					source.getActionInterface(PullLine.class).beginInteraction();
					return;
				}
	}

	public void mouseDragged(MouseEvent e) {
		if (!attaching) return;
		Pointer it = (Pointer)getInteractor();
		PullLine a = new PullLine(new Point2D.Double(fromX, fromY), new Point2D.Double(e.getX(), e.getY()));
		it.doActionOn(a,source);
	}

	public void mouseWheelMoved(MouseWheelEvent e) {

	}

	public void mouseReleased(MouseEvent e) {
		if (!attaching) return;
		System.out.println("trying to set attachment");
    	attaching = false;
    	source.getActionInterface(PullLine.class).endInteraction();
		Pointer it = (Pointer)getInteractor();
    	SVGPicking picking = SVGScene.getInstance().getPickedElementsUnder(e.getX(), e.getY(),it.getWrappedElement());
		boolean actionDone = false;
		if (source.canDoAction(Stick.class)) {
			if (actionDone) return;
			System.out.println("trying to stick");
			Stickable stick = (Stickable)source.getActionInterface(Stick.class);
			Component c = picking.getComponent();
			// Releasing over nothing, or over a component that is not an SVGComponent, adds no
			// sticker. The pull interaction has already been ended above.
			if (c==null||!(c instanceof SVGComponent)) return;
    		actionDone = true;
			if (stick.addSticker(c)){
				System.out.println("new sticker added ! :");
				System.out.println(c.toString());
			}
		}
	}

}
