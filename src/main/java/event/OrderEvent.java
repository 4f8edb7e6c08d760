/*
 * Immutable event that carries only the Component that was ordered and always reports the Ordered
 * kind.
 */
package event;

import zenlalin.Component;

import listeners.AbstractEvent;
import listeners.EventKind;

/**
 * Event indicating a {@link Component} was ordered.
 *
 *
 */
public class OrderEvent extends AbstractEvent {

	protected final Component orderedComponent;

	public OrderEvent(Component orderedComponent) {
		super();
		this.orderedComponent = orderedComponent;
	}

	@Override
	public EventKind getEventKind() {
		return EventKind.Ordered;
	}

	/**
	 * Only the component is kept; the event holds no position or rank value.
	 */
	public Component getOrderedComponent() {
		return orderedComponent;
	}

}
