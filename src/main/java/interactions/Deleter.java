/*
 * On Shift+Delete, sends a DeleteAction to each selected component or, if that component cannot do
 * it, to its nearest ancestor that can. The walk stops at the first match, and a component with no
 * such ancestor is skipped.
 */
package interactions;

import zenlalin.Component;
import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;

import java.awt.event.KeyEvent;
import java.util.List;

import test.actions.DeleteAction;
import test.selection.SelectionManager;

public class Deleter extends SVGInteraction {

	public Deleter(SVGCleanToolInteractor interactor) {
		super(interactor);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_DELETE) {
			List cc = SelectionManager.INSTANCE.getSelectedComponentsAsList();
			DeleteAction a = new DeleteAction();
			for (Object o : cc) {
				Component c = (Component) o;
				while (c != null) {
					if (c.canDoAction(a.getClass())) {
						getInteractor().doActionOnceOn(a, c);
						c = null;
					}
					else
						c = c.getParent();
				}
			}
		}
	}

}
