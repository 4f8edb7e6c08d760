package DortaZo;

import zenlalin.svg.SVGComponent;

import interfaces.LinePullable;
import interfaces.OriginGettable;
import interfaces.Positionable;
import interfaces.Stickable;
import interfaces.Translatable;

import org.w3c.dom.Element;

import test.interfaces.Hiligthtable;
import test.interfaces.Selectable;

/**
 * Movable elements are elements which can be dragged and moved by interactive Tools
 * They are mainly translatable, selectable and with a position.
 */
public class MovableElement extends SVGComponent {

    /**
     *
     * @param wrappedElement the wrapped element
     */
    public MovableElement(Element wrappedElement) {
        // Each behaviour is attached to this component by its constructor, so a plain
        // MovableElement can be positioned, translated, selected, highlighted, stuck and
        // line-pulled.
        super(wrappedElement);
        new OriginGettable(this);
        new Positionable(this);
        new Translatable(this);
        new Selectable(this);
        new Hiligthtable(this);
        new Stickable(this);
        new LinePullable(this);
    }
}
