package zenlalin;

import org.w3c.dom.Element;
import org.w3c.dom.events.EventListener;

/**
* An event-point
*/
public interface EventPoint extends EventListener
{
  
  /**
   * Attribute name for event points. Each point reports its attached element, its event types and
   * its propagation group.
   */
  static public final String EVENT_POINT_ATTR="event-point";
  
  /**
  * Returns the DOM element attached to this event point.
  */
  public Element getAttachedElement();
  
  /**
  * Returns the event types this event point wants to be notified of.
  */
  public String[] getEventTypes();
  /**
  * Returns the propagation group this event point wants to join.
  */
  public Object getEventGroup();
}
