package ihm04;

import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;
import zenlalin.svg.SVGToolInteractor;

import ihm04.actions.ClickThrough;
import ihm04.actions.FollowLocation;
import ihm04.actions.Translate;

import java.awt.event.MouseEvent;

import org.w3c.dom.Element;

/**A tool interactor with two use cases :
 * <ul>
 * <li>A left mouse button use case. When pressed on top of an element accepting {@link ClickThrough}, the hand clicks through it;
 * otherwise, on top of an element accepting {@link Translate}, the hand translates the element.</li>
 * <li>An element following tool, toggled with the right mouse button.</li>
 * </ul>
 */
public class Hand extends SVGToolInteractor {

	/**
	 * Picking from the last press. mouseMoved and mouseReleased reuse it, so both do nothing
	 * before a first press.
	 */
	protected SVGPicking picking;
	/**
	 * Flipped by each right-button press on a FollowLocation consumer; true while an element
	 * follows the pointer.
	 */
	protected boolean followLocation;
	/**
	 * Pointer position of the press, then of the last drag step.
	 */
	protected int lastX, lastY;
	
	public Hand(Element wrappedElement) {
		super(wrappedElement);
	}

	
	/* (non-Javadoc)
	 * @see zenlalin.svg.SVGToolInteractor#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		
		int x = e.getX();
		int y = e.getY();
		lastX = x;
		lastY = y;
				
		picking = SVGScene.getInstance().getPickedElementsUnder(x,y,getWrappedElement());
		
		// ClickThrough wins over Translate when the element under the pointer accepts both.
		if ((e.getButton() == MouseEvent.BUTTON1) && picking.hasActionConsumer(ClickThrough.class)) {
			doActionOnceOn(new ClickThrough(x,y), picking.getActionConsumer(ClickThrough.class));
		}
		else if ((e.getButton() == MouseEvent.BUTTON1) &&  picking.hasActionConsumer(Translate.class)) {
			beginInteractionOn(Translate.class,picking.getActionConsumer(Translate.class));
		}
		else if ((e.getButton() == MouseEvent.BUTTON3) &&  picking.hasActionConsumer(FollowLocation.class)) {
			// The first right press starts following and sends the press location at once; the
			// next right press ends it.
			if (!followLocation) {
				beginInteractionOn(FollowLocation.class,picking.getActionConsumer(FollowLocation.class));
				doActionOn(new FollowLocation(x,y),picking.getActionConsumer(FollowLocation.class));

				followLocation = true;
			}
			else {
				endInteractionOn(FollowLocation.class,picking.getActionConsumer(FollowLocation.class));
				followLocation = false;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see zenlalin.svg.SVGInteractor#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		// A left drag that is not a click through translates the element by each step's move.
		if (picking != null && (e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0
				&& !picking.hasActionConsumer(ClickThrough.class) && picking.hasActionConsumer(Translate.class)) {
			doActionOn(new Translate(e.getX() - lastX, e.getY() - lastY), picking.getActionConsumer(Translate.class));
		}
		lastX = e.getX();
		lastY = e.getY();
	}
	
	/* (non-Javadoc)
	 * @see zenlalin.svg.SVGToolInteractor#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		
		if (picking != null) {
			if (followLocation && picking.hasActionConsumer(FollowLocation.class)) {
				// Each move sends the pointer's location to the followed element.
				doActionOn(new FollowLocation(e.getX(),e.getY()),picking.getActionConsumer(FollowLocation.class));
			}
		}
		
		super.mouseMoved(e);
	}

	/* (non-Javadoc)
	 * @see zenlalin.svg.SVGInteractor#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		if (picking != null) {
			// Ends a translation begun on press, using the picking from the press rather than from
			// the release point.
			if (e.getButton() == MouseEvent.BUTTON1 && picking.hasActionConsumer(Translate.class)) {
				endInteractionOn(Translate.class,picking.getActionConsumer(Translate.class));
			}
		}
	}
}
