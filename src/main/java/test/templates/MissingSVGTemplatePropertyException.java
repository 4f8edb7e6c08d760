/*
 * Reports a property the schema requires but the client set lacks, keeping the property name, the
 * schema and, when known, the template. Public constructors accept a schema or a template, with or
 * without a cause, and delegate to the two protected constructors. The message names only the
 * property, so width gives "Missing width value.".
 */
package test.templates;

public class MissingSVGTemplatePropertyException extends SVGTemplatePropertyException {

    protected final String missingProperty;
    protected final SVGTemplatePropertyClass validProperties;
    /**
     * Null when built from a schema alone.
     */
    protected final SVGTemplate shape;

    protected static String getMessage(String missingShapeProperty, SVGTemplatePropertyClass validProperties, SVGTemplate shape) {
        return "Missing " + missingShapeProperty + " value.";
    }

    protected MissingSVGTemplatePropertyException(String missingShapeProperty, SVGTemplatePropertyClass validProperties, SVGTemplate shape) {
        super(getMessage(missingShapeProperty, validProperties, shape));
        this.missingProperty = missingShapeProperty;
        this.validProperties = validProperties;
        this.shape = shape;
    }

    protected MissingSVGTemplatePropertyException(String missingShapeProperty, SVGTemplatePropertyClass validProperties, SVGTemplate shape, Throwable cause) {
        super(getMessage(missingShapeProperty, validProperties, shape), cause);
        this.missingProperty = missingShapeProperty;
        this.validProperties = validProperties;
        this.shape = shape;
    }

    public MissingSVGTemplatePropertyException(String missingShapeProperty, SVGTemplatePropertyClass validProperties) {
        // The cast selects the template overload over the cause overload for a bare null.
        this(missingShapeProperty, validProperties, (SVGTemplate) null);
    }

    public MissingSVGTemplatePropertyException(String missingShapeProperty, SVGTemplate shape) {
        // The template must be non-null, as its property class is read here.
        this(missingShapeProperty, shape.getPropertyClass(), shape);
    }

    public MissingSVGTemplatePropertyException(String missingShapeProperty, SVGTemplatePropertyClass validProperties, Throwable cause) {
        this(missingShapeProperty, validProperties, null, cause);
    }

    public MissingSVGTemplatePropertyException(String missingShapeProperty, SVGTemplate shape, Throwable cause) {
        this(missingShapeProperty, shape.getPropertyClass(), shape, cause);
    }


    public String getMissingProperty() {
        return this.missingProperty;
    }

    public SVGTemplate getShape() {
        return this.shape;
    }

    public SVGTemplatePropertyClass getValidProperties() {
        return this.validProperties;
    }

}
