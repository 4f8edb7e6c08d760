/*
 * Acts as the background child of a container: once built it carries painting, color picking,
 * location, resize, highlighting and container interfaces, and it finds its owning Container by
 * climbing its DOM ancestors. Its action and query lists are its own interfaces followed by those
 * of that Container, minus any whose action or query class it already has, so a container's
 * operations can be reached by picking its background.
 */
package test;

import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.QueryInterface;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGComponent;

import ihm04.interfaces.ColorPickable;
import ihm04.interfaces.Paintable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import test.interfaces.Hiligthtable;
import test.interfaces.Locatable;
import test.interfaces.Resizable;

/**
 * 
 * Common parent of all first children of containers (ie. the "backgrounds").
 * The main feature of those components is that their interfaces add up to those of their containers
 */
public class Background extends SVGComponent {
	public Background( Element wrappedElement) {
		super(wrappedElement);
		new Paintable( this);
		new ColorPickable( this);
		new Locatable( this);
		new Resizable(this);
		new Hiligthtable(this);
		new test.interfaces.Container(this);
	}
	
	public Container getContainer() {
		// The search starts at the parent, so the wrapped element itself is never returned, and it
		// stops at the first ancestor that is not an Element (the document node, or null); it
		// gives null when no ancestor's owner component is a Container.
		Node n = getWrappedElement().getParentNode();
		while ( n instanceof Element) {
			Component component = DOMComponent.getFactory().getOwnerComponent( (Element) n);
			if (component instanceof Container)
				return (Container) component;

			n = n.getParentNode();
		}
		return null;
	}


	// overrides	
	@Override
	public ActionInterface[] getActionInterfaces() {
		Container owner = getContainer();
		if (owner != null) {
			List ret = new ArrayList();
			List initial = Arrays.asList( super.getActionInterfaces());
			// Keyed on action classes, not interface objects, so a local and an inherited
			// interface for the same action class count as one.
			Set actions = new HashSet(); // store the actions in initial
			for (Iterator i = initial.iterator(); i.hasNext();) {
				ActionInterface a = (ActionInterface) i.next();
				actions.add( a.getAction());
			}

			// local actions take precedence
			ret.addAll( initial);
			
			List inherited = Arrays.asList( owner.getActionInterfaces());
			// Copied because the list from Arrays.asList is fixed-size, and its iterator's remove
			// would throw UnsupportedOperationException.
			List inheritedSelected = new ArrayList( inherited);
			for (Iterator i = inheritedSelected.iterator(); i.hasNext();) {
				ActionInterface a = (ActionInterface) i.next();
				// For local actions {Paint, Resize} and container actions {Resize, Delete}, the
				// result is local Paint, local Resize, then the container's Delete.
				if (actions.contains( a.getAction())) {
					i.remove(); // precedence to local actions
				}
			}
			ret.addAll( inheritedSelected);
			
			return (ActionInterface[]) ret.toArray( new ActionInterface[ ret.size()]);
		}
		
			return super.getActionInterfaces();
	}
	
	@Override
	public QueryInterface[] getQueryInterfaces() {
		Container owner = getContainer();
		if (owner != null) {
			List ret = new ArrayList();
			List initial = Arrays.asList( super.getQueryInterfaces());
			// Same merge as for actions, keyed on query classes: own queries first, then the
			// container's queries that this background does not already answer.
			Set queries = new HashSet(); // store the queries in initial
			for (Iterator i = initial.iterator(); i.hasNext();) {
				QueryInterface q = (QueryInterface) i.next();
				queries.add( q.getQuery());
			}

			// local queries take precedence
			ret.addAll( initial);
			
			List inherited = Arrays.asList( owner.getQueryInterfaces());
			List inheritedSelected = new ArrayList( inherited);
			for (Iterator i = inheritedSelected.iterator(); i.hasNext();) {
				QueryInterface q = (QueryInterface) i.next();
				if (queries.contains( q.getQuery())) {
					i.remove(); // precedence to local queries
				}
			}
			ret.addAll( inheritedSelected);
			
			return (QueryInterface[]) ret.toArray( new QueryInterface[ ret.size()]);
		}
		
		return super.getQueryInterfaces();
	}
}
