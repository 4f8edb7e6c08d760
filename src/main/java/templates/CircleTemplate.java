/*
 * Builds one SVG circle from a property set. The static property class declares the seven
 * properties and their types, and createElement validates the set against it. The circle element
 * is then created in the scene's document, appended to the container, and wrapped as a component
 * with an event point. The centre attributes stay at 0,0 and the position lives only in the
 * transform, so the circle is moved by rewriting translate, not cx and cy.
 */
package templates;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGEventPoint;
import zenlalin.svg.SVGScene;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGSVGElement;

import test.templates.DefaultSVGTemplateProperties;
import test.templates.DefaultSVGTemplatePropertyClass;
import test.templates.SVGTemplate;
import test.templates.SVGTemplateProperties;
import test.templates.SVGTemplatePropertyClass;
import test.templates.SVGTemplatePropertyException;

/**
 * Creates a circle centred on its local origin, placed by a translation to (cx, cy), as handles
 * are moved by their transform.
 */
public class CircleTemplate implements SVGTemplate {
    /**
     * Shared by every instance: filled once by the static block below and returned by
     * getPropertyClass.
     */
    public static SVGTemplatePropertyClass CirclePropertyClass;

    static {
        SVGTemplateProperties props = new DefaultSVGTemplateProperties();
        props.set("cx", Number.class);
        props.set("cy", Number.class);
        props.set("r", Number.class);
        props.set("fill", String.class);
        props.set("stroke", String.class);
        props.set("stroke-width", Number.class);
        // Flagged with true, unlike the others; createElement accepts a null or empty value and
        // then writes no dash array.
        props.set("stroke-dasharray", String.class, true);
        CirclePropertyClass = new DefaultSVGTemplatePropertyClass(props);
    }

    /**
     * The component class written on the element, or null for none.
     */
    protected String classe;

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public Component[] createElement(SVGSVGElement container, SVGTemplateProperties properties) throws SVGTemplatePropertyException {
        // Validation runs before anything is created, so a thrown SVGTemplatePropertyException
        // leaves the document and container unchanged.
        getPropertyClass().validate(properties);
        Element e = SVGScene.getInstance().getDocument().createElementNS(SVGTemplate.SVGElementNS, "circle");
        if (classe != null)
            e.setAttributeNS(Component.NAMESPACE_URI, "dpi:component", classe);
        // The centre stays at the local origin: cx 40 and cy 25 given as Integers give cx="0",
        // cy="0" and transform="translate(40,25)".
        e.setAttribute("cx", "0");
        e.setAttribute("cy", "0");
        e.setAttribute("transform", "translate(" + properties.get("cx") + "," + properties.get("cy") + ")");
        // Numbers are written through toString, so a Double radius of 5 is written as "5.0".
        e.setAttribute("r", properties.get("r").toString());
        // fill and stroke are declared String in the property class, which these casts match.
        e.setAttribute("fill", (String) properties.get("fill"));
        e.setAttribute("stroke", (String) properties.get("stroke"));
        e.setAttribute("stroke-width", properties.get("stroke-width").toString());
        String dashArray = (String) properties.get("stroke-dasharray");
        if (dashArray != null && dashArray.length() > 0)
            e.setAttribute("stroke-dasharray", dashArray);
        // Attached before the component is built, since its interfaces need the graphics node.
        container.appendChild(e);
        Component component = DOMComponent.getFactory().newComponent(e);
        // The event point is made on the same element but not kept here; only the component is
        // returned.
        SVGEventPoint.getFactory().newEventPoint(e);
        return new Component[]{component};
    }

    public SVGTemplatePropertyClass getPropertyClass() {
        return CirclePropertyClass;
    }
}
