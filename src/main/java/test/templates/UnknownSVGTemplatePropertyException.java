/*
 * Signals a property name unknown to a template's property class, keeping the name, the property
 * class and the template for inspection. Public constructors take either a property class, which
 * leaves the template null, or a template whose property class is read from it. All of them end in
 * the two protected constructors, with or without a cause.
 */
package test.templates;

public class UnknownSVGTemplatePropertyException extends SVGTemplatePropertyException {
    /**
     * Le nom de la propriété demandée
     */
    protected final String unknownProperty;

    /**
     * La classe de propriétés utilisée
     */
    protected final SVGTemplatePropertyClass validProperties;

    /**
     * Le template
     */
    protected final SVGTemplate shape;

    /**
     * Retourne un descriptif de l'exception : à appeler dans les constructeurs ADEQUATS
     */
    protected static String getMessage(String unknownShapeProperty, SVGTemplatePropertyClass validProperties, SVGTemplate shape) {
        // Only the name reaches the message; the other arguments are ignored, so "depth" gives
        // "depth unknown shape property."
        return new StringBuilder().append(unknownShapeProperty).append(" unknown shape property.").toString();
    }

    /**
     * Constructeur protégé
     */
    protected UnknownSVGTemplatePropertyException(String unknownShapeProperty, SVGTemplatePropertyClass validProperties,
                                                  SVGTemplate shape) {
        super(getMessage(unknownShapeProperty, validProperties, shape));
        this.unknownProperty = unknownShapeProperty;
        this.validProperties = validProperties;
        this.shape = shape;
    }

    protected UnknownSVGTemplatePropertyException(String unknownShapeProperty, SVGTemplatePropertyClass validProperties,
                                                  SVGTemplate shape, Throwable cause) {
        super(getMessage(unknownShapeProperty, validProperties, shape), cause);
        this.unknownProperty = unknownShapeProperty;
        this.validProperties = validProperties;
        this.shape = shape;
    }

    /**
     * Constructeur sans template : seuls le nom de la propriété inconnue et la classe de propriétés sont connus
     */
    public UnknownSVGTemplatePropertyException(String unknownShapeProperty,
                                               SVGTemplatePropertyClass validProperties) {
        // The cast is needed: a bare null would match both the SVGTemplate and the Throwable
        // three-argument constructors.
        this(unknownShapeProperty, validProperties, (SVGTemplate)null);
    }

    public UnknownSVGTemplatePropertyException(String unknownShapeProperty,
                                               SVGTemplate shape) {
        // shape must not be null, since its property class is read before delegating.
        this(unknownShapeProperty, shape.getPropertyClass(), shape);
    }

    public UnknownSVGTemplatePropertyException(String unknownShapeProperty,
                                               SVGTemplatePropertyClass validProperties,
                                               Throwable cause) {
        // A bare null is fine here, as only one four-argument constructor exists.
        this(unknownShapeProperty, validProperties, null, cause);
    }

    public UnknownSVGTemplatePropertyException(String unknownShapeProperty,
                                               SVGTemplate shape,
                                               Throwable cause) {
        // As above, shape must not be null.
        this(unknownShapeProperty, shape.getPropertyClass(), shape, cause);
    }

    public String getUnknownProperty() {
        return unknownProperty;
    }

    public SVGTemplate getShape() {
        return shape;
    }

    public SVGTemplatePropertyClass getValidProperties() {
        return validProperties;
    }


}
