package zenlalin;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
* A component glues a scene component to its corresponding objects and interfaces.
* A component is built on:
* <pre>
* <supported-interface> {, <supported-interface> }*
* ::=
* <query-interface> | <output-interface> | <input-interface> | <component>
* ::=
* <code>org.w3c.dom.events.EventListener</code>
* </pre>
* All it guarantees is:
* <ul>
* <li>to be linked to an element in a source DOM,
* </ul>
*/
public interface Component
  extends Markable, Observable, Observer, ActionProducer, QueryProducer, ActionConsumer, QueryConsumer
{
  /**
   * The factory looks for COMPONENT_ATTR in this namespace to choose the classes it instantiates
   * for an element.
   */
  static public final String NAMESPACE_URI="http://components.example/DPI";
  static public final String COMPONENT_ATTR="component";
  
  public Component clone(boolean deep);
  
  /**
  * Backs the scene component
  */
  public Element getWrappedElement();
  
  /**
   * In DOMComponent these paths are evaluated relative to the wrapped element.
   */
  public Node getNode(String xPath);
  public Node[] getNodes(String xPath);
  
  /*
  * Retrieves his direct parent or null if none
  */
  public Component getParent();

  /*
  * Retrieves his direct sub-components
  */
  public Component[] getChildren();

  /*
  * Retrieves all recursive parents
  */
  public Component[] getAncestors();

  /**
   * In DOMComponent a deleted component gives null for every path lookup.
   */
  public boolean isDeleted();
  public void tagDeleted();
}
