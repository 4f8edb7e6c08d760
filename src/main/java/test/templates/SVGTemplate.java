package test.templates;

import zenlalin.Component;

import org.w3c.dom.svg.SVGSVGElement;

public interface SVGTemplate {
    /**
     * Interface fields are implicitly static and final. Template elements are created in this
     * namespace.
     */
    public static String SVGElementNS = "http://www.w3.org/2000/svg";
    /**
     * Namespace for the extra attributes a template puts on its elements.
     */
    public static String SVGAttributeNS = "http://namespace.example/attributes";

    /**
     * Crée un élément SVG fils de container en utilisant les propriétés properties.<P>
     * Cette méthode lance une SVGTemplatePropertyException si les propriétés transmises ne sont pas valides ou
     * incompatibles avec le template.
     * @param container container : élément SVG dans lequel l'élément va être créé
     * @param properties propriétés pour la création de l'élément
     */
    public Component[] createElement(SVGSVGElement container, SVGTemplateProperties properties) throws SVGTemplatePropertyException;

    /**
     * Describes and validates the properties that createElement accepts.
     */
    public SVGTemplatePropertyClass getPropertyClass();

}
