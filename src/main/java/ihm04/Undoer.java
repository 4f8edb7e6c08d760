package ihm04;

import zenlalin.points.HistoryEvent;
import zenlalin.svg.SVGInteractor;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.w3c.dom.Element;
import org.w3c.dom.events.EventTarget;

/**A interactor to undo (Ctrl+Z) or redo (Ctrl+Y) actions on the group under the mouse, through history events.
 */
public class Undoer extends SVGInteractor {
	
	/**
	 * Last pointer position, set only by mouseMoved here; both stay 0 until the first move.
	 */
	protected int x;
	protected int y;
	

	public Undoer(Element wrappedElement) {
		super(wrappedElement);
	}

	public void keyPressed(KeyEvent e) {
		
		if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_Z || e.getKeyCode() == KeyEvent.VK_Y)) {
			SVGPicking picking = SVGScene.getInstance().getPickedGroups(x,y);
			// The first picked group is the history target; when item(0) yields null, no event is
			// fired.
			Element e1 = (Element) picking.item(0);
			if (e1 != null) {
					
				// Ctrl+Z sends the undo event name, and the only other case reaching here, Ctrl+Y,
				// sends the redo name.
				if (e.getKeyCode() == KeyEvent.VK_Z)
					fireHistoryEvent("HistoryPoint-UndoLastActionsEvent",e1);
				else
					fireHistoryEvent("HistoryPoint-RedoLastActionsEvent",e1);
					
			}			
		}
	}
	
	protected void fireHistoryEvent(String name, Element target) {
		
		// The cast relies on DOM elements also being event targets. The event gets its name before
		// dispatch, so the name must be set before dispatchEvent.
		EventTarget targetNode = (EventTarget) target;
		HistoryEvent e = new HistoryEvent();
		e.initHistoryEvent(name);
		targetNode.dispatchEvent(e);		

	}
	

	public void mouseMoved(MouseEvent e) {
		
		x = e.getX();
		y = e.getY();
	}
}
