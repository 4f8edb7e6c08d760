package zenlalin;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An object that can behave as an <code>DocumentEvent</code> listener.
 */
public interface ObserverInterface
{
  /**
   * Returns the DOM component owning this observer interface.
   */
  public Component getOwnerComponent();

  /**
   * Returns the DOM event listener backing this observer interface.
   */
  public Element getWrappedElement();

  /**
   * Retrieves an xpath expression to discover the observable interface, if any.
   */
  public String[] getXPaths();

  /**
   * Retrieves the observable of this observer interface, if it is registered.
   */
  public Observable getObservable();
  
  /**
   * What to do when an attribute value is changed.
   */
	public void attributeValueChanged(Attr attr, String oldValue, String newValue);
	/**
   * What to do when a text node value is changed.
   */
 	public void nodeTextChanged(Node node, String oldValue, String newValue);
 	/**
   * What to do when a node is inserted in the tree.
   */
	public void nodeInserted(Node node);
  /**
   * What to do when a node is removed from the tree.
   */
	public void nodeRemoved(Node node);
}
