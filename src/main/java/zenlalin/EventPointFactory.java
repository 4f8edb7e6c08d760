/*
 * Declares creation of an event point for one DOM element.
 */
package zenlalin;

import org.w3c.dom.Element;

public interface EventPointFactory
{
  public EventPoint newEventPoint(Element element);
}
