package zenlalin;

import org.w3c.dom.Element;

/**
 * An object that can be observed. An <code>Observable ist <code>EventTarget</code>.
 * Object can also subscribe to its events by means of <code>ObserverInterface</code>s,
 * but interfaces must provide everything to comply with the synchronization function of the DOM.
 */
public interface Observable
{
	/**
	 * Returns the DOM wrapped element backing this observable.
	 */
	public Element getWrappedElement();

	/**
   * Subcribes a particular observer interface to the events occurring on this observable.
   */
	public void subscribeObserverInterface(ObserverInterface observerInterface);

  /**
   * Unsubscribes a particular observer interface to this observer.
   */
	public void unsubscribeObserverInterface(ObserverInterface observerInterface);

	/**
   * Returns all subscribed observer interfaces.
   */
	public ObserverInterface[] getSubscribedObserverInterfaces();
}
