package event;

import listeners.AbstractEvent;
import listeners.EventKind;

import org.w3c.dom.Node;

/**
 * Event describing a component was created, and gives its declaration tree.
 *
 *
 */
public class ComponentCreatedEvent extends AbstractEvent {

	/**
	 * Package-private and not final, so code in this package can replace the tree after
	 * construction.
	 */
	Node tree;
	
	@Override
	public EventKind getEventKind() {
		return EventKind.ComponentCreated;
	}

	/**
	 * @return the declaration tree of this component.
	 */
	public Node getTree() {
		return tree;
	}
	
	public ComponentCreatedEvent(Node tree) {
		this.tree = tree;
	}

}
