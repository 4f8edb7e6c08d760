/*
 * Named values passed to a template, each of which may be flagged optional.
 */
package test.templates;

public interface SVGTemplateProperties {
    public Object get(String name);
    public void set(String name, Object value);
    public void set(String name, Object value, boolean optional);
    public String[] getPropertiesNames();
    public boolean isOptional(String name);
    public String[] toStrings();
}
