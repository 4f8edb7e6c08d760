/*
 * Declares how components are built from DOM elements and found again, either by the element they
 * wrap or by the nearest wrapping ancestor.
 */
package zenlalin;

import org.w3c.dom.Element;

public interface ComponentFactory
{
  public Component newComponent(Element element);
  
  public Element getWrappedElement(Component wrapperComponent);
  
  public boolean hasWrapperComponent(Element wrappedElement);
  public Component getWrapperComponent(Element wrappedElement);
  
  public boolean hasOwnerComponent(Element element);
  public Component getOwnerComponent(Element element);
  
  public Component[] getAllComponents();
}
