/*
 * Builds an SVG rect from five properties: integer x, y, width and height, and a Color array. A
 * static block records the expected type of each key in one shared property class, which
 * createElement validates the input against before any element exists. The rect is placed with a
 * translate transform rather than x and y attributes, filled from the first colour, appended to
 * the container and registered as a component.
 */
package test.templates.test;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGEventPoint;
import zenlalin.svg.SVGScene;

import java.awt.Color;

import org.w3c.dom.svg.SVGRectElement;
import org.w3c.dom.svg.SVGSVGElement;

import test.templates.DefaultSVGTemplateProperties;
import test.templates.DefaultSVGTemplatePropertyClass;
import test.templates.SVGTemplate;
import test.templates.SVGTemplateProperties;
import test.templates.SVGTemplatePropertyClass;
import test.templates.SVGTemplatePropertyException;
import test.templates.TemplateUtils;

public class RectTemplate implements SVGTemplate {
    public static SVGTemplatePropertyClass RectPropertyClass;

    static {
        // Values here are Class objects naming the expected type of each key, not real property
        // values.
        SVGTemplateProperties props = new DefaultSVGTemplateProperties();
        props.set("x", Integer.class);
        props.set("y", Integer.class);
        props.set("width", Integer.class);
        props.set("height", Integer.class);
        props.set("color", Color[].class);
        RectPropertyClass = new DefaultSVGTemplatePropertyClass(props);
    }

    public Component[] createElement(SVGSVGElement container, SVGTemplateProperties properties) throws SVGTemplatePropertyException {
        getPropertyClass().validate(properties);
        SVGRectElement e = (SVGRectElement) SVGScene.getInstance().getDocument().createElementNS(SVGTemplate.SVGElementNS, "rect");
        e.setAttributeNS(Component.NAMESPACE_URI, "dpi:component", "ihm04.BasicShape");
        e.setAttribute("width", ((Integer) properties.get("width")).toString());
        e.setAttribute("height", ((Integer) properties.get("height")).toString());
        // x = 10 and y = 20 give transform "translate(10,20)".
        e.setAttribute("transform", new StringBuilder("translate(").append(((Integer) properties.get("x")).toString())
                                                   .append(',').append(((Integer) properties.get("y")).toString())
                                                   .append(')').toString());
        Color[] color = (Color[]) properties.get("color");
        // An empty array leaves the fill unset, and only the first colour is used. fill-opacity is
        // added only for partial alpha; for example, alpha 128 gives ".501".
        if (color.length > 0) {
            e.getStyle().setProperty("fill", TemplateUtils.colorCode(color[0]), null);
            if (color[0].getAlpha() != 255)
                e.getStyle().setProperty("fill-opacity", TemplateUtils.alphaAsString(color[0]), null);
        }
        container.appendChild(e);
        DOMComponent.getFactory().newComponent(e);
        SVGEventPoint.getFactory().newEventPoint(e);
        return new Component[]{DOMComponent.getFactory().newComponent(e)};
    }

    public SVGTemplatePropertyClass getPropertyClass() {
        return RectPropertyClass;
    }
}
