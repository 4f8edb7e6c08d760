/*
 * Action that instantiates an SVG template with a set of properties. Its string form is the
 * template's class name followed by the property strings, and the String[] constructor rebuilds
 * both from that form.
 */
package test.actions;

import zenlalin.svg.SVGAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import test.templates.DefaultSVGTemplateProperties;
import test.templates.SVGTemplate;
import test.templates.SVGTemplateProperties;

public class InstanciateTemplateAction extends SVGAction {

  protected final SVGTemplate template;
  protected final SVGTemplateProperties properties;

  /**
   * Drops the first entry, which is the class name; for example, {"a.B", "x", "y"} gives {"x",
   * "y"}. An empty array gives a negative length and throws.
   */
  protected static String[] getPropertiesPart(String[] props) {
    String[] ret = new String[props.length - 1];
    System.arraycopy(props, 1, ret, 0, ret.length);
    return ret;
  }

  public InstanciateTemplateAction(SVGTemplate template, SVGTemplateProperties properties) {
    this.template = template;
    this.properties = properties;
  }

  public InstanciateTemplateAction(String[] props) throws InstantiationException, IllegalAccessException,
      ClassNotFoundException {
    // props[0] names a template class, which is loaded through the system class loader and created
    // with its no-argument constructor.
    this(
      (SVGTemplate) ClassLoader.getSystemClassLoader().loadClass(props[0]).newInstance(),
      new DefaultSVGTemplateProperties(getPropertiesPart(props)));
  }

  public SVGTemplateProperties getProperties() {
    return properties;
  }

  public SVGTemplate getTemplate() {
    return template;
  }

  /**
   * Writes the class name first and then the property strings, which is the layout the String[]
   * constructor reads back.
   */
  public String[] toStrings() {
    List ret = new ArrayList();
    ret.add(getTemplate().getClass().getName());
    ret.addAll(Arrays.asList(getProperties().toStrings()));
    return (String[]) ret.toArray(new String[ret.size()]);
  }

}
