/*
 * Builds one SVG path from a property set. The static property class declares d, stroke,
 * stroke-width and an optional fill, and createElement validates the set against it before
 * creating a path element in the scene's document. The element is appended to the container and
 * wrapped as a single component with an event point. The stroke may be a java.awt.Color, which is
 * split into a colour code and an opacity, or any other object, which is written through toString.
 */
package templates;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGEventPoint;
import zenlalin.svg.SVGScene;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGSVGElement;

import test.templates.DefaultSVGTemplateProperties;
import test.templates.DefaultSVGTemplatePropertyClass;
import test.templates.SVGTemplate;
import test.templates.SVGTemplateProperties;
import test.templates.SVGTemplatePropertyClass;
import test.templates.SVGTemplatePropertyException;
import test.templates.TemplateUtils;

/**
 * Creates a path element from its absolute "d", its stroke and stroke width, and an optional fill.
 */
public class PathTemplate implements SVGTemplate {
    public static SVGTemplatePropertyClass PathPropertyClass;

    static {
        SVGTemplateProperties props = new DefaultSVGTemplateProperties();
        props.set("d", String.class);
        // A colour name or a java.awt.Color.
        props.set("stroke", Object.class);
        props.set("stroke-width", Number.class);
        // Flagged with true and checked for null below, so a path without fill gets no fill
        // attribute and takes the SVG default.
        props.set("fill", String.class, true);
        PathPropertyClass = new DefaultSVGTemplatePropertyClass(props);
    }

    /**
     * The component class written on the element, or null for none.
     */
    protected String classe;

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public Component[] createElement(SVGSVGElement container, SVGTemplateProperties properties) throws SVGTemplatePropertyException {
        // Validation runs first, so a thrown SVGTemplatePropertyException leaves the document and
        // container unchanged.
        getPropertyClass().validate(properties);
        Element e = SVGScene.getInstance().getDocument().createElementNS(SVGTemplate.SVGElementNS, "path");
        if (classe != null)
            e.setAttributeNS(Component.NAMESPACE_URI, "dpi:component", classe);
        // d is copied verbatim and no transform is written, so the path sits at its own
        // coordinates.
        e.setAttribute("d", (String) properties.get("d"));
        Object stroke = properties.get("stroke");
        if (stroke instanceof Color) {
            e.setAttribute("stroke", TemplateUtils.colorCode((Color) stroke));
            // Only a translucent colour writes stroke-opacity: alpha 255 writes nothing more,
            // while alpha 128 also sets the opacity.
            if (((Color) stroke).getAlpha() != 255)
                e.setAttribute("stroke-opacity", TemplateUtils.alphaAsString((Color) stroke));
        } else {
            // A name such as "red" is written as given and never gets a stroke-opacity.
            e.setAttribute("stroke", stroke.toString());
        }
        e.setAttribute("stroke-width", properties.get("stroke-width").toString());
        if (properties.get("fill") != null)
            e.setAttribute("fill", (String) properties.get("fill"));
        // Attached before the component is built, since its interfaces need the graphics node.
        container.appendChild(e);
        Component component = DOMComponent.getFactory().newComponent(e);
        // The event point is made on the same element but not kept; only the component is
        // returned.
        SVGEventPoint.getFactory().newEventPoint(e);
        return new Component[]{component};
    }

    public SVGTemplatePropertyClass getPropertyClass() {
        return PathPropertyClass;
    }
}
