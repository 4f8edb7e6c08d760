package zenlalin;

import org.w3c.dom.Element;

/**
* An object that can consume actions.
* Actions are consumed by object-interfaces.
*/
public interface ActionConsumer
{
  /**
  * Returns the DOM component backing this action consumer.
  **/
  public Element getWrappedElement();
  
  /**
  * Registers an action interface.
  * This interface may be forwarded to another <code>ActionProducer</code>.
  **/
  public void registerActionInterface(ActionInterface actionInterface);
  /**
  * Retrieves the list of registered interfaces.
  **/
  public ActionInterface[] getActionInterfaces();
  
  /**
  * Returns an action interface capable of consuming actions of a particular class.
  * @return an action interface or null if none.
  * @see #canDoAction
  **/
  public ActionInterface getActionInterface(Class actionClass);
  
  /**
  * Indicates whether a particular action class can be handled.
  **/
  public boolean canDoAction(Class actionClass);
}
