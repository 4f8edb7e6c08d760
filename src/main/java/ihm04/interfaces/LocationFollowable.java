package ihm04.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import ihm04.actions.FollowLocation;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;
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
		Point2D previous = translateTo(followLocation.getX(), followLocation.getY());
		followLocation.setPrevious((float) previous.getX(), (float) previous.getY());
	}
	
	@Override
	public void undoActions(Action[] actions) {
		// Undo of a batch goes back to where the element was before the first action, and redo
		// goes to the location of the last.
		FollowLocation followLocation = (FollowLocation) actions[0];
		translateTo(followLocation.getPreviousX(), followLocation.getPreviousY());
	}

	@Override
	public void redoActions(Action[] actions) {
		FollowLocation followLocation = (FollowLocation) actions[actions.length-1];
		translateTo(followLocation.getX(), followLocation.getY());
	}
	
	/**
	 * Collapses the transform list into one transform and overwrites only its translation (e, f).
	 * Scale and rotation entries in the matrix are kept. Returns the translation it replaced.
	 */
	protected Point2D translateTo(float x, float y) {
		SVGTransformable transformable = (SVGTransformable) getWrappedElement();
		// An element with no transform gets the identity, since consolidate() returns null on an
		// empty list.
		if (((Element) transformable).getAttributeNode("transform") == null)
			((Element) transformable).setAttribute("transform", "translate(0,0)");
		SVGMatrix matrix = transformable.getTransform().getBaseVal().consolidate().getMatrix();
		Point2D previous = new Point2D.Float(matrix.getE(), matrix.getF());
		matrix.setE(x);
		matrix.setF(y);
		return previous;
	}
	
}
