/*
 * A colored component that takes ClickThrough actions and passes its fill on as a Paint to
 * whatever lies under the click. The constructor builds its own ClickableThrough interface beside
 * Paintable and ColorPickable. When a ClickThrough arrives, the interface picks the elements at
 * the action's global coordinates, passing the wrapped element to the picking call. If any picked
 * element consumes Paint, it sends that element one Paint carrying the button's fill.
 */
package ihm04;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;
import zenlalin.svg.SVGComponent;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import ihm04.actions.ClickThrough;
import ihm04.actions.Paint;
import ihm04.interfaces.ColorPickable;
import ihm04.interfaces.Paintable;

import org.w3c.dom.Element;

/**A color that can paint other objects by clicking through it onto them.
 */
public class PaintGlassButton extends SVGComponent {
	
	
	public PaintGlassButton(Element wrappedElement) {
		super(wrappedElement);
		new ClickableThrough(this);
		new Paintable(this);
		new ColorPickable(this);
	}
	
	public String getFill() {
		return getWrappedElement().getAttribute("fill");
	}


	protected class ClickableThrough extends SVGActionInterface {
				
		public ClickableThrough(Component ownerComponent) {
			super(ownerComponent);
		}
		
		public Class getAction() {
			return ClickThrough.class;
		}
		
		/* (non-Javadoc)
		 * @see zenlalin.svg.SVGActionInterface#getScope()
		 */
		public Class[] getScope() {
			// Only PaintGlassButton is listed as the scope of this interface.
			return new Class[] { PaintGlassButton.class };
		}

		/* (non-Javadoc)
		 * @see zenlalin.Interface#doAction(zenlalin.Action)
		 */
		public void doAction(Action action) {
			// The cast holds because getAction names ClickThrough as the only action this
			// interface takes.
			ClickThrough clickThrough = (ClickThrough) action;
			SVGPicking picking = 
				SVGScene.getInstance().getPickedElementsUnder(clickThrough.getGlobalX(),clickThrough.getGlobalY(),getWrappedElement());
			
			if (picking.hasActionConsumer(Paint.class)) {
				// The Paint is sent from the outer button rather than from this interface object.
				// Its color is the fill attribute read at click time.
				PaintGlassButton.this.doActionOnceOn(new Paint(PaintGlassButton.this.getFill()),picking.getActionConsumer(Paint.class));
			}
		}
	}
}
