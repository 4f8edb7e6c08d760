package zenlalin.dom;

import zenlalin.Component;
import zenlalin.Observable;
import zenlalin.SynchronizationInterface;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * This abstract synchronization interface relates two XPath expressions on a
 * Component. The class takes care of keeping related xpath attributes or text-nodes
 * in sync.
 *
 * <p>Depending on what concrete behaviour is needed, subclassing this class is one
 * option for a concrete implementation of a Relation. (Another possibility is to
 * directly implement the SynchronizationInterface)
 *
 *<p>Note the difference between an Attribute or a Node with text:<br>
 * Attribute: "//bar/@attrname"<br>
 * Node: "//bar"
 */
public abstract class DOMRelationInterface implements SynchronizationInterface
{
	protected Component observerComponent;
	protected String observerXPath;
	protected Component observableComponent;
	protected String observableXPath;

	/**
	 * This orderless constructor register the ObserverInterfaces. Internally we
	 * always keep the scheme observer ---> observable.
	 */
	public DOMRelationInterface( Component observerComponent, String observerXPath, 
							Component observableComponent, String observableXPath )
	{
		//Nicht Observer vertauschen!!
		this.observerComponent = observerComponent;
		this.observerXPath = observerXPath;
		this.observableComponent = observableComponent;
		this.observableXPath = observableXPath;
		// Both interfaces are owned by observerComponent. This one watches observerComponent at
		// observerXPath and forwards its changes to observerToObservable.
		new ObserverObserverInterface( observerComponent, observerComponent, observerXPath );
		// This one watches observableComponent at observableXPath and forwards its changes to
		// observableToObserver. Swapping the constructor arguments reverses the direction of
		// synchronization.
		new ObservableObserverInterface( observerComponent, observableComponent, observableXPath );
	}

	/**
	 * Internal subclass definition for Attribute/TextNode-caring observer side
	 */
	protected class ObserverObserverInterface extends DOMObserverInterface
	{
		public ObserverObserverInterface( Component ownerComponent, Observable observable, String xpath )
		{
			super( ownerComponent, observable, xpath );
		}
		/**
		 * The node and both values pass through unchanged. The Attr overload below goes to the
		 * same method.
		 */
		public void nodeTextChanged( Node node, String prevValue, String newValue )
		{
			observerToObservable( node, prevValue, newValue );
		}
		public void attributeValueChanged( Attr attr, String prevValue, String newValue )
		{
			observerToObservable( attr, prevValue, newValue );
		}
		/**
		 * Only text and attribute values are synchronized; insertions and removals are ignored.
		 */
		public void nodeInserted( Node node )
		{
		}
		public void nodeRemoved( Node node )
		{
		}
	}

	/**
	 * Internal subclass definition for Attribute/TextNode-caring observable side
	 */
	protected class ObservableObserverInterface extends DOMObserverInterface
	{
		public ObservableObserverInterface( Component ownerComponent, Observable observable, String xpath )
		{
			super( ownerComponent, observable, xpath );
		}
		public void nodeTextChanged( Node node, String prevValue, String newValue )
		{
			observableToObserver( node, prevValue, newValue );
		}
		public void attributeValueChanged( Attr attr, String prevValue, String newValue )
		{
			observableToObserver( attr, prevValue, newValue );
		}
	}

	public Component getObserverComponent()
	{
		return observerComponent;
	}

	public Component getObservableComponent()
	{
		return observableComponent;
	}

	public String getObserverXPath()
	{
		return observerXPath;
	}

	public String getObservableXPath()
	{
		return observableXPath;
	}

}
