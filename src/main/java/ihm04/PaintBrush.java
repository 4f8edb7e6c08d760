/*
 * A tool interactor that paints or picks up a color on each mouse press. The wrapped element's
 * fill attribute is the brush's current color. A left press sends one Paint with that fill to the
 * picked element that consumes Paint. A right press queries a picked element for its color and
 * then sends a Paint with it to the brush itself, which changes the color that later left presses
 * apply.
 */
package ihm04;

import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;
import zenlalin.svg.SVGToolInteractor;

import ihm04.actions.Paint;
import ihm04.interfaces.ColorPickable;
import ihm04.interfaces.Paintable;
import ihm04.queries.PickColor;

import java.awt.event.MouseEvent;

import org.w3c.dom.Element;

/**A paint brush interactor. Can pick color on objects answering the {@link PickColor} query and color them whenever a {@link Paintable} component is clicked.
 */
public class PaintBrush extends SVGToolInteractor {

	public PaintBrush(Element wrappedElement) {
		super(wrappedElement);
		// A right press makes the brush its own Paint target, so it gets the same Paintable and
		// ColorPickable objects as the shapes.
		new Paintable(this);
		new ColorPickable(this);
	}
	
	public String getFill() {
		return getWrappedElement().getAttribute("fill");
	}

	/* (non-Javadoc)
	 * @see zenlalin.svg.SVGToolInteractor#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		
		int x = e.getX();
		int y = e.getY();
		
		SVGPicking picking = SVGScene.getInstance().getPickedElementsUnder(x,y,getWrappedElement());
		
			
		// Any other button, or a press over nothing that consumes the matching action or query,
		// does nothing.
		if (e.getButton() == MouseEvent.BUTTON1 && picking.hasActionConsumer(Paint.class))
			doActionOnceOn(new Paint(getFill()),picking.getActionConsumer(Paint.class));
		else if ((e.getButton() == MouseEvent.BUTTON3) && picking.hasQueryConsumer(PickColor.class)) {

			PickColor pickColor = new PickColor();
			
			// The query object is filled in place, so its color is read only after doQueryOn
			// returns.
			doQueryOn(pickColor,picking.getQueryConsumer(PickColor.class));
			
			doActionOnceOn(new Paint(pickColor.getColor()),this);
			
		}
		
	}
}
