/*
 * Abstract checked base for template property errors, letting createElement callers catch every
 * kind with one clause.
 */
package test.templates;

public abstract class SVGTemplatePropertyException extends Exception {
    public SVGTemplatePropertyException() {}
    public SVGTemplatePropertyException(String message) {super(message);}
    public SVGTemplatePropertyException(Throwable cause) {super(cause);}
    public SVGTemplatePropertyException(String message, Throwable cause) {super(message, cause);}
}
