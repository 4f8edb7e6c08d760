/*
 * Base for observers that react to DOM changes at XPath locations of an Observable. The
 * constructor splits a comma-separated XPath string into separate expressions and registers the
 * new object with its owning Component. The four change callbacks are empty, so subclasses
 * override only the ones they need.
 */
package zenlalin.dom;

import zenlalin.Component;
import zenlalin.Observable;
import zenlalin.ObserverInterface;

import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class DOMObserverInterface implements ObserverInterface
{
	private Component ownerComponent;
	private Observable observable;
	private String[] xpaths;

	public DOMObserverInterface( Component ownerComponent, Observable observable, String xpath )
	{
		this.ownerComponent = ownerComponent;
		this.observable = observable;

		// Tokens are not trimmed, so "a, b" yields "a" and " b". An empty string yields a
		// zero-length array.
		StringTokenizer tokenizer = new StringTokenizer( xpath, "," );
		xpaths = new String[tokenizer.countTokens()];
		for( int s = 0; s < xpaths.length; s++ )
			xpaths[s] = tokenizer.nextToken();

		ownerComponent.registerObserverInterface( this );
	}
  
	public Component getOwnerComponent()
	{
		return ownerComponent;
	}

	public Element getWrappedElement()
	{
		return ownerComponent.getWrappedElement();
	}
    
	public String[] getXPaths()
	{
		return xpaths;
	}
    
	public Observable getObservable()
	{
		return observable;
	}

	public void nodeTextChanged( Node node, String oldValue, String newValue )
	{
	}
  
	public void attributeValueChanged( Attr attr, String oldValue, String newValue )
	{
	}
  
	public void nodeInserted( Node node )
	{
	}
  
	public void nodeRemoved( Node node )
	{
	}
}
