/*
 * Highlights an SVG stylable element by overwriting its stroke colour and width. Before doing so
 * it saves the previous CSS text of both into the HilightAction, so undo can restore them.
 */
package test.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import org.w3c.dom.css.CSSValue;
import org.w3c.dom.svg.SVGStylable;

import test.actions.HilightAction;

public class Hiligthtable extends SVGActionInterface  {

    public Hiligthtable(Component ownerComponent) {
        super(ownerComponent);
    }

    // from ActionInterface 
    //
    public Class getAction() {
        return test.actions.HilightAction.class;
    }
  
    public Class[] getScope() {
        return new Class[]{SVGStylable.class};
    }
  
    public void doAction(Action action) {
        HilightAction h = (HilightAction)action;
        SVGStylable stylable = (SVGStylable)getWrappedElement();

        // Reads the inline style; when a property is absent there the value is null and nothing is
        // saved for it.
        CSSValue v = stylable.getStyle().getPropertyCSSValue("stroke");
        if (v != null) {
          h.setPreviousStrokeColor(v.getCssText());
        }

        v = stylable.getStyle().getPropertyCSSValue("stroke-width");
        if (v != null) {
          h.setPreviousStrokeWidth(v.getCssText());
        }

        // The saving steps must come first, otherwise the saved values would be the highlight's
        // own.
        hilight(stylable);

    }
  
    @Override
    public void redoActions(Action[] actions) {
        // Reapplies the same fixed highlight once per action; the saved values are not used here.
        for (int i = 0; i < actions.length; i++) {
            hilight((SVGStylable)getWrappedElement());
        }
    }
  
    @Override
    public void undoActions(Action[] actions) {
        for (int i = 0; i < actions.length; i++) {
            // The stored width text is set back as it was read, fraction and unit included. A
            // missing width removes the property.
            setStroke(
                (SVGStylable)getWrappedElement(),
                ((HilightAction)actions[i]).getPreviousStrokeColor(),
                ((HilightAction)actions[i]).getPreviousStrokeWidth());
        }
    }
  
    protected void hilight(SVGStylable stylable) {

        // A fixed colour and a width of 3, given without units.
        setStroke(stylable,"#0000FF","3");

    }

    /**
     * A null colour or width removes the property instead of setting it.
     */
    protected void setStroke(SVGStylable stylable, String color, String width) {

        if (color != null) {
          stylable.getStyle().setProperty("stroke",color,null);
        }
        else {
          stylable.getStyle().removeProperty("stroke");
        }

        if (width != null) {
          stylable.getStyle().setProperty("stroke-width", width, null);  
        }
        else {
          stylable.getStyle().removeProperty("stroke-width");  
        }

    }
  
}
