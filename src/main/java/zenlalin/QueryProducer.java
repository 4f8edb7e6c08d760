package zenlalin;

import org.w3c.dom.Element;

/**
* An object that can behave as a query.
*/
public interface QueryProducer
{
  /**
  * Returns the DOM component backing this query producer.
  */
  public Element getWrappedElement();
  
  /**
  * Processes a query.
  * @param query: the query to consume
  * @param consumer: the consumer to consume the query
  */
  public void doQueryOn(Query query, QueryConsumer consumer);
}
