/*
 * Wraps one DOM element as a component and evaluates XPath expressions with that element as
 * context node, and the mark methods use those lookups to find nodes. Marks live in one static
 * node-to-list table shared by every component, so a node marked through one component also reads
 * as marked through any other. Parent and child components are found through the shared static
 * factory, which builds components on demand while the tree is walked. Action and query methods
 * are empty defaults. Observer interfaces are kept in two lists: those this component registers
 * with other observables, and those subscribed to it.
 */
package zenlalin.dom;

import zenlalin.Action;
import zenlalin.ActionConsumer;
import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.ComponentFactory;
import zenlalin.Mark;
import zenlalin.ObserverInterface;
import zenlalin.Query;
import zenlalin.QueryConsumer;
import zenlalin.QueryInterface;

import java.util.Hashtable;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* A DOM based component that uses XPath to access a DOM tree.
*/
public abstract class DOMComponent implements Component
{
  /**
   * One factory shared by all components; its constructor adds a listener to the scene canvas, so
   * that runs when this class is first initialised.
   */
  protected static final DOMComponentFactory FACTORY=new DOMComponentFactory();
  static public ComponentFactory getFactory()
  {
    return FACTORY;
  }
  
  protected Element wrappedElement;
  
  protected DOMComponent(Element wrappedElement)
  {
    this.wrappedElement=wrappedElement;
    
    // The listener object is built with this component but is not stored in any field here.
    new DOMObservableListener(this);
  }
  
  /**
   * Once set, getNode and getNodes return null, so the XPath-based mark queries find no node;
   * nothing in this class clears the flag again.
   */
  protected boolean tagDeleted=false;
  public void tagDeleted()
  {
    tagDeleted=true;
  }
  public boolean isDeleted()
  {
    return tagDeleted;
  }

  /**
   * Maps each marked node to its Vector of marks; it is static, so the marks are shared across all
   * components and survive their deletion.
   */
  protected static Hashtable markMap=new Hashtable();
  /**
   * One mark covers all matched nodes but is attached only to nodes that are unmarked, or that
   * carry read marks when a read mark is added. Example: a node with one read mark gets a second
   * read mark, but a write mark is refused. So each node's list holds either a single write mark
   * or one or more read marks. The returned mark still lists every matched node, including refused
   * ones.
   */
  public Mark addMark(String xPath, boolean write, Object data)
  {
    Mark mark=new DOMMark(getNodes(xPath),write,data);
    Node[] nodes=getNodes(xPath);
    for(int n=0;n<nodes.length;n++)
    {
      Node node=nodes[n];
      
      if(!isMarked(node)||(!write&&isMarkedRead(node)))
      {
        Vector marks=getMarks(node);
        // An unmapped node gets a fresh Vector from getMarks, and it only becomes visible to later
        // lookups once stored here.
        if(marks.isEmpty())
        {
          markMap.put(node,marks);
        }
        marks.add(mark);
      }
    }
      
    return mark;
  }
  public Mark addMark(String xPath, boolean write)
  {
    return addMark(xPath,write,null);
  }
  /**
   * For each matched node whose first mark has the requested kind, that oldest mark is taken out.
   * An emptied list is unmapped so isMarked turns false. The result is the mark removed from the
   * last such node, or null if none matched.
   */
  public Mark removeMark(String xPath, boolean write)
  {
    Node[] nodes=getNodes(xPath);
    Mark removedMark=null;
    for(int n=0;n<nodes.length;n++)
    {
      Node node=nodes[n];
      
      if((write&&isMarkedWrite(node))||(!write&&isMarkedRead(node)))
      {
        Vector marks=getMarks(node);
        removedMark=(Mark)marks.remove(0);
        if(marks.isEmpty())
        {
          markMap.remove(node);
        }
      }
      
    }
    return removedMark;
  }
  public Mark[] getMarks(String xPath)
  {
    // Only the first node matched is consulted. No match, or a deleted component, gives a null
    // node, which carries no marks.
    Vector marks=getMarks(getNode(xPath));
    return (Mark[])marks.toArray(new Mark[marks.size()]);
  }
  /**
   * Returns the live Vector stored in the table, so adding to it changes shared state; a fresh
   * Vector for null or unmarked nodes is not stored.
   */
  protected Vector getMarks(Node node)
  {
    if(node!=null&&markMap.containsKey(node))
      return (Vector)markMap.get(node);
    else
      return new Vector();
  }
  public boolean isMarked(String xPath)
  {
    return isMarked(getNode(xPath));
  }
  protected boolean isMarked(Node node)
  {
    if(getMarks(node).size()>0)
      return true;
    else
      return false;
  }
  
  public boolean isMarkedRead(String xPath)
  {
    return isMarkedRead(getNode(xPath));
  }
  /**
   * Only the first mark is checked, which is enough because addMark never mixes read and write
   * marks on one node.
   */
  protected boolean isMarkedRead(Node node)
  {
    Vector marks=getMarks(node);
    
    if(marks.size()>0&&((Mark)marks.get(0)).isRead()) 
      return true;
    else
      return false;
  }
  
  public boolean isMarkedWrite(String xPath)
  {
    return isMarkedWrite(getNode(xPath));
  }
  protected boolean isMarkedWrite(Node node)
  {
    Vector marks=getMarks(node);
    
    if(marks.size()>0&&((Mark)marks.get(0)).isWrite())
      return true;
    else
      return false;
  }
  
  /**
  * Returns the DOM element wrapped by this component.
  */
  public Element getWrappedElement()
  {
    return wrappedElement;
  }
  
  /**
   * The wrapped element is the XPath context node; an expression error is printed and gives null,
   * as does no match.
   */
  public Node getNode(String xPath)
  {
    if(isDeleted())
      return null;
    
    try
    {
      return XPathAPI.selectSingleNode(getWrappedElement(),xPath);
    }
    catch(TransformerException e)
    {
      e.printStackTrace();
    }
    
    return null;
  }
  /**
   * Copies the node list in order into an array, which is empty for no match but null for a
   * deleted component or an expression error.
   */
  public Node[] getNodes(String xPath)
  {
    if(isDeleted())
      return null;
    
    try
    {
      NodeList nodeSet=XPathAPI.selectNodeList(getWrappedElement(),xPath);
      Node[] nodes=new Node[nodeSet.getLength()];
      for(int n=0;n<nodes.length;n++)
        nodes[n]=nodeSet.item(n);
      return nodes;
    }
    catch(TransformerException e)
    {
      e.printStackTrace();
    }
    
    return null;
  }
  
  /**
   * The DOM clone has no parent yet, and the factory may return null when the copied element
   * carries no component attribute.
   */
  public Component clone(boolean deep)
  {
    Element cloneElement=(Element)getWrappedElement().cloneNode(deep);
    return getFactory().newComponent(cloneElement);
  }
  
  /**
   * Nearest parent comes first, then each further owner up to the top component.
   */
  public Component[] getAncestors()
  {
    Vector result=new Vector();
    for(Component c=getParent();c!=null;c=c.getParent())
      result.add(c);
    
    return (Component[])result.toArray(new Component[result.size()]);
  }
  
  public Component[] getChildren()
  {
    Vector children=new Vector();
    checkForChildren(children,getWrappedElement());
    return (Component[])children.toArray(new Component[children.size()]);
  }

  /**
   * Depth-first in document order: an element with its own component is collected and not searched
   * further, and other elements are searched, so only the nearest component descendants are
   * returned. The lookup also makes the factory build components for the elements it visits.
   */
  protected void checkForChildren(Vector children, Element element)
  {
    NodeList childElements=element.getChildNodes();
    for(int c=0;c<childElements.getLength();c++)
    {
      if(childElements.item(c).getNodeType()==Node.ELEMENT_NODE)
      {
        Element childElement=(Element)childElements.item(c);
        
        Component childComponent=getFactory().getWrapperComponent(childElement);
        if(childComponent!=null)
          children.add(childComponent);
        else
          checkForChildren(children,childElement);
      }
    }
  }

  /**
   * The owner of the parent node is the first component found from the parent upward. For a root
   * element, the parent is the Document, so the cast fails and null results.
   */
  public Component getParent()
  {
    try
    {
      return getFactory().getOwnerComponent((Element)getWrappedElement().getParentNode());
    }
    catch(NullPointerException e)
    {
      return null;
    }
    catch(ClassCastException e)
    {
      return null;
    }
  }
  
  /**
  * Registers an action interface.
  **/
  public void registerActionInterface(ActionInterface actionInterface)
  {
  }
  /**
   * The action and query defaults register nothing, find no interface and report false.
   */
  public ActionInterface[] getActionInterfaces()
  {
    return null;
  }
  public ActionInterface getActionInterface(Class actionClass)
  {
    return null;
  }
  public boolean canDoAction(Class actionClass)
  {
    return false;
  }
  public void registerQueryInterface(QueryInterface queryInterface)
  {
  }
  public QueryInterface[] getQueryInterfaces()
  {
    return null;
  }
  public QueryInterface getQueryInterface(Class queryClass)
  {
    return null;
  }
  public boolean canDoQuery(Class queryClass)
  {
    return false;
  }
  
  /**
   * The producer methods do nothing here, so actions and queries sent through a plain DOMComponent
   * have no effect.
   */
  public void doActionOnceOn(Action action, ActionConsumer consumer)
  {
  }
  public void beginInteractionOn(Class actionClass, ActionConsumer consumer)
  {
  }
  public void endInteractionOn(Class actionClass, ActionConsumer consumer)
  {
  }
  public void doActionOn(Action action, ActionConsumer consumer)
  {
  }
  public void echoActionsOn(Action[] actions, ActionConsumer consumer)
  {
  }
  public void redoActionsOn(Action[] actions, ActionConsumer consumer)
  {
  }
  public void undoActionsOn(Action[] actions, ActionConsumer consumer)
  {
  }
  public void doQueryOn(Query query, QueryConsumer consumer)
  {
  }
  
  /**
   * The interfaces subscribed to this observable
   **/
  protected Vector subscribedObserverInterfaces=new Vector();
  /**
   * Subscribes an observer interface to this observable.
   **/
  public void subscribeObserverInterface(ObserverInterface observerInterface)
  {
    // The Vector allows duplicates, so subscribing twice stores the interface twice, and each
    // unsubscribe removes only one occurrence.
    subscribedObserverInterfaces.add(observerInterface);
  }
  public void unsubscribeObserverInterface(ObserverInterface observerInterface)
  {
    subscribedObserverInterfaces.remove(observerInterface);
  }
  public ObserverInterface[] getSubscribedObserverInterfaces()
  {
    return (ObserverInterface[])subscribedObserverInterfaces.toArray(new ObserverInterface[subscribedObserverInterfaces.size()]);
  }

  private Vector registeredObserverInterfaces=new Vector();

  /**
   * Registers an observer interface and subscribes it to its observable.
   **/
  public void registerObserverInterface(ObserverInterface observerInterface)
  {
    // The interface is recorded first, so if getObservable returns null the call below fails with
    // the interface already registered.
    registeredObserverInterfaces.add(observerInterface);

    observerInterface.getObservable().subscribeObserverInterface(observerInterface);
  }

  /**
   * Gets all observer interfaces.
   **/
  public ObserverInterface[] getObserverInterfaces()
  {
    return (ObserverInterface[])registeredObserverInterfaces.
        toArray(new ObserverInterface[registeredObserverInterfaces.size()]);
  }

}
