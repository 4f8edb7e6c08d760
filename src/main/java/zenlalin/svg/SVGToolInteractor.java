package zenlalin.svg;

import java.awt.event.MouseEvent;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGTransformable;

public abstract class SVGToolInteractor extends SVGInteractor {
	
	boolean hasCursor;

	protected SVGToolInteractor(Element element) {
		super(element);
		SVGTransformable cursor = (SVGTransformable) getWrappedElement();
		// consolidate returns null for an empty transform list, so only elements with a transform
		// act as a cursor.
		hasCursor = cursor.getTransform().getBaseVal().consolidate() != null;
	}

	public void mouseMoved(MouseEvent e) {
		if (hasCursor) SVGScene.getInstance().invokeLater(new PaintCursor(e));
	}
	
	public void mousePressed(MouseEvent e) {
		// to be defined in the sub class
	}
	
	public void mouseDragged(MouseEvent e) {
		// to be defined in the sub class
	}
	
	/**
	 * Moves the cursor element to the mouse position.
	 */
	protected class PaintCursor implements Runnable {
		
		protected float x, y;
		
		public PaintCursor(MouseEvent e) {
			// The coordinates are copied now because the runnable runs later on the update thread.
			x = e.getX();
			y = e.getY();
		}
		
		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			SVGTransformable cursor = (SVGTransformable) getWrappedElement();
			// This replaces the whole transform with a translation to canvas pixel coordinates,
			// dropping any scale or rotation.
			cursor.getTransform().getBaseVal().consolidate().setTranslate(x, y);
		}
		
	}
	
}
