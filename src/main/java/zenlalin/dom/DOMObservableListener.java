package zenlalin.dom;

import zenlalin.Observable;
import zenlalin.ObserverInterface;

import java.util.Hashtable;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

/**
 * This class is a central service which listens to all possible DOM MutationEvents
 * for a certain Observable object and notifies all NODE/Attribute observers
 * which observe the Observable accordingly.
 */
public class DOMObservableListener implements EventListener
{
	protected Observable observable;

	/**
	 * Registers for the four mutation types on the observable's wrapped element in the
	 * non-capturing phase. One listener serves every observer subscribed to that observable.
	 */
	public DOMObservableListener( Observable observable )
	{
		this.observable = observable;
		EventTarget eventTarget = (EventTarget)observable.getWrappedElement();
		eventTarget.addEventListener( "DOMNodeInsertedIntoDocument", this, false );
		eventTarget.addEventListener( "DOMNodeRemovedFromDocument", this, false );
		eventTarget.addEventListener( "DOMAttrModified", this, false );
		eventTarget.addEventListener( "DOMCharacterDataModified", this, false );
	}

	/**
	 * Evaluates each XPath afresh, with the wrapped element as context node, and matches by
	 * identity. An evaluation error is printed and ends the search with false, so the remaining
	 * XPaths are not tried.
	 */
	protected boolean nodeMatchesXPaths( Node node, String[] xpaths )
	{
		try
		{
			for( int i = 0; i < xpaths.length; i++ )
			{
				NodeList nodeSet = XPathAPI.selectNodeList( observable.getWrappedElement(), xpaths[i] );
				for( int n = 0; n < nodeSet.getLength(); n++ )
					if( nodeSet.item( n ) == node ) return true;
			}
		}
		catch( TransformerException e )
		{
			e.printStackTrace();
		}
		return false;
	}


	// Caching XPath Node-Sets. Only use for XPath selects IF no possibility exists
	// that the structure delivered by this XPath will change

	private Hashtable cachedNodeSet = new Hashtable();   

	protected void cacheNodeSet( String xpath, NodeList nodeSet )
	{
		cachedNodeSet.put( xpath, nodeSet );
	}
	
	/**
	 * Evaluates an XPath only on its first request. Later calls return the stored node list, keyed
	 * by the XPath string, for this listener instance.
	 */
	protected NodeList getCachedNodeSet( String xpath )
	{
		NodeList nodeSet = (NodeList)cachedNodeSet.get( xpath );
		if( nodeSet == null )
		{
			try
			{
				nodeSet = XPathAPI.selectNodeList( observable.getWrappedElement(), xpath );
			}
			catch( TransformerException e )
			{
				e.printStackTrace();
			}
			cacheNodeSet( xpath, nodeSet );			
		}
		return nodeSet;
	}

	protected boolean nodeMatchesCachedXPaths( Node node, String[] xpaths )
	{
		for( int i = 0; i < xpaths.length; i++ )
		{
			NodeList nodeSet = getCachedNodeSet( xpaths[i] );
			for( int n = 0; n < nodeSet.getLength(); n++ )
				if( nodeSet.item( n ) == node ) return true;
		}
		return false;
	}


	public void handleEvent( Event e )
	{
		MutationEvent event = (MutationEvent)e;

		ObserverInterface[] subscribedObservers = observable.getSubscribedObserverInterfaces();

		for( int o = 0; o < subscribedObservers.length; o++ )
		{
			ObserverInterface observerInterface = subscribedObservers[o];
			Node node = (Node)event.getTarget();

			if( event.getType().equals( "DOMAttrModified" ) ) 
			{
				// For attribute changes the event target is the owning element, and the changed
				// Attr is the related node.
				node = event.getRelatedNode();
				if( nodeMatchesXPaths( node, observerInterface.getXPaths() ) )
					observerInterface.attributeValueChanged( (Attr)node, event.getPrevValue(), event.getNewValue() );
			}
			else if( event.getType().equals( "DOMCharacterDataModified" ) ) 
			{
				if( nodeMatchesXPaths( node, observerInterface.getXPaths() ) )
					observerInterface.nodeTextChanged( node, event.getPrevValue(), event.getNewValue() );
			}
			else if( event.getType().equals( "DOMNodeRemovedFromDocument" ) ) 
			{
				// Like attribute and text changes, insertions and removals use fresh evaluation: a
				// cached node set misses nodes inserted, and attributes added, after it was taken.
				if( nodeMatchesXPaths( node, observerInterface.getXPaths() ) )
					observerInterface.nodeRemoved( node );
			}
			else if( event.getType().equals( "DOMNodeInsertedIntoDocument" ) ) 
			{
				if( nodeMatchesXPaths( node, observerInterface.getXPaths() ) )
					observerInterface.nodeInserted( node );
			}
		}
	}

}
