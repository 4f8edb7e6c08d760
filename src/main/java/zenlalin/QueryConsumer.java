package zenlalin;

import org.w3c.dom.Element;

/**
* An object that can consume queries.
* Queries are consumed by object-interfaces.
*/
public interface QueryConsumer
{
  /**
  * Returns the DOM component backing this query consumer.
  **/
  public Element getWrappedElement();

  /**
  * Registers an object interface.
  **/
  public void registerQueryInterface(QueryInterface queryInterface);
  /**
  * Retrieves the list of registered interfaces.
  **/
  public QueryInterface[] getQueryInterfaces();
  /**
  * Retrieves an object interface capable of consuming queries of a particular class.
  **/
  public QueryInterface getQueryInterface(Class queryClass);
  /**
  * Indicates whether a particular query class can be handled.
  **/
  public boolean canDoQuery(Class queryClass);
  
}
