package zenlalin.dom;

import zenlalin.Mark;

import org.w3c.dom.Node;

/**
* A DOM implementation of a mark.
* 
* @see zenlalin.Markable#addMark
*/
public class DOMMark implements Mark
{
  protected boolean write;
  protected Node[] nodes;
  protected Object data;
  
  protected DOMMark(Node[] nodes, boolean write, Object data)
  {
    this.write=write;
    this.data=data;
    // The array is stored as given, and getNodes returns that same array.
    this.nodes=nodes;
  }
  
  /**
  * Retreives the nodes described by this mark.
  **/
  public Node[] getNodes()
  {
    return nodes;
  }
  
  /**
  * Tests whether this mark allows read.
  **/
  public boolean isRead()
  {
    // Read is the exact opposite of write, so every mark is exactly one of the two.
    return !isWrite();
  }
  /**
  * Tests whether this mark allows write.
  **/
  public boolean isWrite()
  {
    return write;
  }
  
  /**
  * Returns a user data object of arbitrary type,
  * or <code>null</code> if none has been set.
  */
  public Object getData()
  {
    return data;
  }
}
