package ihm04.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import ihm04.actions.FollowLocation;

import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransformable;

/**
 * Moves a transformable SVG element so that its translation matches the FollowLocation target.
 */
public class LocationFollowable extends SVGActionInterface {
	
	public LocationFollowable(Component ownerComponent) {
		super(ownerComponent);
	}
	
	@Override
	public Class getAction() {
		return FollowLocation.class;
	}

	@Override
	public Class[] getScope() {
		return new Class[] { SVGTransformable.class };
	}

	@Override
	public void doAction(Action action) {
		FollowLocation followLocation = (FollowLocation) action;
		translateTo(followLocation.getX(), followLocation.getY());
	}
	
	@Override
	public void undoActions(Action[] actions) {
		// Undo of a batch goes to the location carried by the first action, and redo goes to the
		// location of the last.
		FollowLocation followLocation = (FollowLocation) actions[0];
		translateTo(followLocation.getX(), followLocation.getY());
	}

	@Override
	public void redoActions(Action[] actions) {
		FollowLocation followLocation = (FollowLocation) actions[actions.length-1];
		translateTo(followLocation.getX(), followLocation.getY());
	}
	
	/**
	 * Collapses the transform list into one transform and overwrites only its translation (e, f).
	 * Scale and rotation entries in the matrix are kept.
	 */
	protected void translateTo(float x, float y) {
		SVGTransformable transformable = (SVGTransformable) getWrappedElement();
		SVGMatrix matrix = transformable.getTransform().getBaseVal().consolidate().getMatrix();
		matrix.setE(x);
		matrix.setF(y);
	}
	
}
