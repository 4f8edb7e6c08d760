package zenlalin;

import org.w3c.dom.Element;

/**
* An object that can be marked.
*/
public interface Markable
{
  /**
  * Returns the DOM component backing this component.
  **/
  public Element getWrappedElement();
  
  /**
  * Adds a mark of type read or write on the nodes 
  * addressed by a particular XPath expression.
  **/
  public Mark addMark(String xPath, boolean write, Object data);
  /**
  * Adds a mark of type read or write on the nodes 
  * addressed by a particular XPath expression.
  **/
  public Mark addMark(String mXPath, boolean mWrite);
  
  /**
  * Removes a mark from the nodes addressed by the specified XPath expression.
  * Returns the removed mark to be sure of what has been removed.
  * @see #addMark
  **/
  public Mark removeMark(String xPath, boolean mWrite);
  
  /**
  * Retrieves all marks from a particular node.
  * @see #addMark
  **/
  public Mark[] getMarks(String xPath);
  
  /**
  * Tests if a node is marked by this component.
  **/
  public boolean isMarked(String xPath);
  
  /**
  * Tests whether one of the nodes addressed 
  * by the specified XPath is marked by this component for read access purposes only.
  */
  public boolean isMarkedRead(String xPath);
  
  /**
  * Tests whether one of addressed nodes is marked by this component for write access purposes 
  * (thus implying read access purposes).
  */
  public boolean isMarkedWrite(String xPath);
}
