/*
 * Reports a property value that is not an instance of the class the schema expects, keeping the
 * property name, the value, the schema and, when known, the template. Public constructors take
 * either a schema or a template, with or without a cause; the template forms take the schema from
 * its getPropertyClass(). All end in one of the two protected constructors, which build the
 * message and set the fields.
 */
package test.templates;

public class InvalidValueForSVGTemplatePropertyException extends SVGTemplatePropertyException {

    protected final String invalidProperty;
    protected final Object invalidValue;
    protected final SVGTemplatePropertyClass validProperties;
    /**
     * Null when the exception was built from a schema alone.
     */
    protected final SVGTemplate shape;

    protected static String getMessage(
        String invalidShapeProperty,
        Object invalidValue,
        SVGTemplatePropertyClass validProperties,
        SVGTemplate shape) {

        // The value must be non-null and the schema must hold a class for the property, as both
        // are dereferenced here. An Integer 5 for a property width that expects String gives
        // "Invalid value 5 of class java.lang.Integer for property width ; should be
        // java.lang.String".
        return "Invalid value " + invalidValue + " of class " + invalidValue.getClass().getName() + " for property " + invalidShapeProperty + " ; should be " + validProperties.getClass(invalidShapeProperty).getName();
    }

    protected InvalidValueForSVGTemplatePropertyException(
        String invalidShapeProperty,
        Object invalidValue,
        SVGTemplatePropertyClass validProperties,
        SVGTemplate shape) {

        super(getMessage(invalidShapeProperty, invalidValue, validProperties, shape));
        this.invalidProperty = invalidShapeProperty;
        this.validProperties = validProperties;
        this.shape = shape;
        this.invalidValue = invalidValue;
    }

    protected InvalidValueForSVGTemplatePropertyException(
        String invalidShapeProperty,
        Object invalidValue,
        SVGTemplatePropertyClass validProperties,
        SVGTemplate shape,
        Throwable cause) {

        super(getMessage(invalidShapeProperty, invalidValue, validProperties, shape), cause);
        this.invalidProperty = invalidShapeProperty;
        this.validProperties = validProperties;
        this.shape = shape;
        this.invalidValue = invalidValue;
    }

    public InvalidValueForSVGTemplatePropertyException(
        String invalidShapeProperty,
        Object invalidValue,
        SVGTemplatePropertyClass validProperties) {

        // The cast picks the constructor taking a template over the one taking a cause, since a
        // bare null would match both.
        this(invalidShapeProperty, invalidValue, validProperties, (SVGTemplate) null);
    }

    public InvalidValueForSVGTemplatePropertyException(
        String invalidShapeProperty,
        Object invalidValue,
        SVGTemplate shape) {

        // The template must be non-null, as its property class is read here.
        this(invalidShapeProperty, invalidValue, shape.getPropertyClass(), shape);
    }

    public InvalidValueForSVGTemplatePropertyException(
        String invalidShapeProperty,
        Object invalidValue,
        SVGTemplatePropertyClass validProperties,
        Throwable cause) {

        this(invalidShapeProperty, invalidValue, validProperties, null, cause);
    }

    public InvalidValueForSVGTemplatePropertyException(
        String invalidShapeProperty,
        Object invalidValue,
        SVGTemplate shape,
        Throwable cause) {

        this(invalidShapeProperty, invalidValue, shape.getPropertyClass(), shape, cause);
    }


    public String getInvalidProperty() {
        return this.invalidProperty;
    }

    public Object getInvalidValue() {
        return this.invalidValue;
    }

    public SVGTemplate getShape() {
        return this.shape;
    }

    public SVGTemplatePropertyClass getValidProperties() {
        return this.validProperties;
    }
}
