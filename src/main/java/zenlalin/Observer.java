package zenlalin;

import org.w3c.dom.Element;

/**
* An object that can behave as an observer, i.e. a <code>DocumentEvent</code> listener.
*/
public interface Observer
{
  /**
  * Returns the DOM wrapped element backing this observable.
  */
  public Element getWrappedElement();
  
  /**
  * Registers an observer interface.
  */
  public void registerObserverInterface(ObserverInterface observerInterface);
  
  /**
  * Gets all observer interfaces.
  */
  public ObserverInterface[] getObserverInterfaces();
}
