package zenlalin;

import org.w3c.dom.Node;

/**
* A synchronization interface
*/
public interface SynchronizationInterface
{
  /**
  * Returns the DOM component owning the observer part of this synchronization interface.
  */
  public Component getObserverComponent();
  /**
  * Returns the DOM component owning the observable part of this synchronization interface.
  */
  public Component getObservableComponent();
  
  /**
  * Returns the XPath pointer of the observer part of this synchronization interface,
  * relative to its owner component.
  */
  public String getObserverXPath();
  /**
  * Returns the XPath pointer of the observable part of this synchronization interface,
  * relative to its owner component.
  */
  public String getObservableXPath();
  
  /**
  * Sets the observer to the corresponding observable.
  * Makes no assumption on the type of modification that occured on the observable.
  * @param observable the DOM node that generated the event.
  */
  public void observerToObservable(Node observable, String prevValue, String newValue);
  /**
  * Sets the observable to the corresponding observer.
  * Can perform increments on the observable,
  * therefore making the assumption that this interface implements "inverse functions".
  * @param observer the DOM node that generated the event.
  */
  public void observableToObserver(Node observer, String prevValue, String newValue);
}
