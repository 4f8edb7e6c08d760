/*
 * Applies a Paint action to an SVG stylable element by replacing the CSS text of its fill
 * presentation attribute. The replaced color is stored in the action's data so that undo can
 * restore it. Undoing a batch restores the color saved by the first action, and redoing it applies
 * the color of the last.
 */
package ihm04.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import ihm04.actions.Paint;

import org.w3c.dom.css.CSSValue;
import org.w3c.dom.svg.SVGStylable;

public class Paintable extends SVGActionInterface {
	
	public Paintable(Component ownerComponent) {
		super(ownerComponent);
	}
	
	@Override
	public Class getAction() {
		return Paint.class;
	}

	@Override
	public Class[] getScope() {
		return new Class[] { SVGStylable.class };
	}

	@Override
	public void doAction(Action action) {
		Paint paint = (Paint) action;
		String previousColorName = fill(paint.getColorName());
		paint.setData(previousColorName);
	}
	
	@Override
	public void undoActions(Action[] actions) {
		fill((String) actions[0].getData());
	}

	@Override
	public void redoActions(Action[] actions) {
		Paint paint = (Paint) actions[actions.length-1];
		fill(paint.getColorName());
	}
	
	protected String fill(String newColorName) {
		SVGStylable stylable = (SVGStylable) getWrappedElement();
		CSSValue fillValue = stylable.getPresentationAttribute("fill");
		// The old CSS text is read before setCssText overwrites it, so the returned value is the
		// color that was there before.
		String previousColorName = fillValue.getCssText();
		fillValue.setCssText(newColorName);
		return previousColorName;
	}
	
}
