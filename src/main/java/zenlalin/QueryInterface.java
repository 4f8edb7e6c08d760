package zenlalin;

import org.w3c.dom.Element;

/**
* An object-interface
*/
public interface QueryInterface
{
  /**
  * Returns the DOM component owning this object interface.
  */
  public Component getOwnerComponent();

  /**
  * Returns the DOM event listener backing this object interface.
  */
  public Element getWrappedElement();
  
  /**
  * Returns the class of query consumed by this interface.
  */
  public Class getQuery();
  
  /**
  * Returns a context object-interface that
  * is needed for this interface to be operational.
  */
  public Class[] getScope();

  /**
  * Indicates whether a particular query class can be handled.
  */
  public boolean canDoQuery(Class queryClass);

  /**
  * Processes a query. 
  */
  public void doQuery(Query query); 
}
