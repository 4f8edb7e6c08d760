/*
 * Selects components by clicking, keeps the shared SelectionManager in sync and tracks whether the
 * current selection can be resized. A single click takes the component under the pointer that
 * accepts SelectAction. With Control held, the click toggles that component in a multi-selection;
 * otherwise it replaces the selection unless the component is already selected. Control+A selects
 * every component the factory knows. A listener on SelectionManager recomputes canResize and
 * refreshes selectionLocation on each selection change.
 */
package interactions;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import test.actions.ResizeAction;
import test.actions.SelectAction;
import test.queries.Location;
import test.selection.SelectionManager;

public class Selector extends SVGInteraction {
	
	
	protected volatile SVGPicking selectedPicking = null;
	
	protected Location selectionLocation = new Location();
	/**
	 * Set when Control is pressed and cleared when Control is released or when any key is pressed
	 * without Control, so it follows the Control key.
	 */
	protected volatile boolean onMultipleSelection = false;
	protected volatile boolean canResize = false;
	protected volatile boolean onResize = false;
	
	public Selector(SVGCleanToolInteractor interactor) {
		super(interactor);
		SelectionManager.INSTANCE.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Component selected = ((SelectionManager)e.getSource()).getSelectedComponent();
				onResize = false;
				// Resizing needs both the resize action and a location query. When both are
				// present, the selection's location is written into the shared selectionLocation
				// object.
				canResize = selected!=null && selected.canDoAction(ResizeAction.class) &&
					selected.canDoQuery(Location.class);
				if (canResize) {
					selected.getQueryInterface(Location.class).doQuery(selectionLocation);
				}
				System.out.println("Selection changed to "+selected);
			}
		});
	}

	public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 1)
			select(e.getX(), e.getY());
	}
	
	
	public void keyPressed(KeyEvent e) {
		if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_A)
			SelectionManager.INSTANCE.setSelectedComponents(DOMComponent.getFactory().getAllComponents());
		else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			onMultipleSelection = true;
		} else if (!e.isControlDown())
			onMultipleSelection = false;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			onMultipleSelection = false;
		}
	}

	/**
	 * @param selected the picking whose selectable component gets selected
	 */
	public void setSelectedPicking(SVGPicking selected) {
		Component s = (Component) selected.getActionConsumer(SelectAction.class);

		if (onMultipleSelection) {
			if (s==null) return;
			if (SelectionManager.INSTANCE.isSelected(s))
				SelectionManager.INSTANCE.removeSelectedComponent(selected==null?null:s);
			else
				SelectionManager.INSTANCE.addSelectedComponentLast(selected==null?null:s);
		} else {
			Component toSelect = (Component) selected.getActionConsumer(SelectAction.class);
			// A plain click on a component that is already selected leaves the whole selection
			// unchanged, so a multi-selection survives a click on one of its members.
			if (!SelectionManager.INSTANCE.isSelected(toSelect))
				SelectionManager.INSTANCE.setSelectedComponent(selected==null?null:toSelect);
		}
	}

	public Location getSelectionLocation() {
		return selectionLocation;
	}

	public void setSelectionLocation(Location selectionLocation) {
		this.selectionLocation = selectionLocation;
	}

	
	private void select(int x, int y) {
		SVGPicking picking = SVGScene.getInstance().getPickedElementsUnder(x, y, getInteractor().getWrappedElement());
		setSelectedPicking(picking);
	}
	
	private void unselect(){
		SelectionManager.INSTANCE.setSelectedComponent(null);
	}
	
}//Selector
