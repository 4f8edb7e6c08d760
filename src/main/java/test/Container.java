package test;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGComponent;
import zenlalin.svg.SVGInteractor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Common base for containers in this test; containers consist of a component containing all its contents
 * (a Background child serves as the background of the container, the other children are
 * its contents)
 */
public class Container extends SVGComponent {
	/**
	 * Container with contents (not interactive but with containees)
	 */
	public Container( Element wrappedElement) {
		super( wrappedElement);
		// Qualified name needed because the simple name Container is this class.
		new test.interfaces.Container( this);
	}
	
	
	
	/**
	 * @return the last child component that is a Background, or null
	 */
	public Background getBackground() {
		// Scans every child. When several are Backgrounds, the last one wins. Returns null when
		// there is none.
		Node n = getWrappedElement().getFirstChild();
		Background ret = null;
		while (n != null) {
			if (n instanceof Element) {
				Component component = DOMComponent.getFactory().getOwnerComponent( (Element) n);
				if (component instanceof Background) {
					ret = (Background) component;	
				}
			}
			n = n.getNextSibling();
		}
		return ret;
	}

	/**
	 * @return all child components other than this container
	 */
	public Component[] getContents() {	
		// Text and other non-element nodes are skipped, as are elements without an owner
		// component. The Background child is included.
		List ret = new ArrayList();
		
		for (Node n = getWrappedElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Component c = DOMComponent.getFactory().getOwnerComponent( (Element) n);
				// A child whose owner is this container itself is left out.
				if (c != null && c != this)
					ret.add( c);	
			}
		}

		return (Component[]) ret.toArray( new Component[ ret.size()]);
	}
	
	/**
	 * Returns the subset of getContents that are SVGInteractors, in document order.
	 */
	public SVGInteractor[] getInteractors() {
		Component[] contents = getContents();
		List ret = new ArrayList();
		for (int i = 0; i< contents.length; i++) {
			if (contents[i] instanceof SVGInteractor)
				ret.add( contents[i]);
		}
		return (SVGInteractor[]) ret.toArray( new SVGInteractor[ ret.size()]);
	}
}
