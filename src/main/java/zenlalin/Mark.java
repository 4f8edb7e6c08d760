package zenlalin;

import org.w3c.dom.Node;

/**
* A DPI mark on a set of DOM nodes.
*/
public interface Mark
{
  /**
  * Retreives the nodes described by this mark.
  **/
  public Node[] getNodes();
  
  /**
  * Tests whether this mark allows read.
  **/
  public boolean isRead();
  /**
  * Tests whether this mark allows write.
  **/
  public boolean isWrite();
  
  /**
  * Returns a user data object of arbitrary type,
  * or <code>null</code> if none has been set.
  */
  public Object getData();
}
