package event;

import listeners.AbstractEvent;
import listeners.EventKind;

/**
 * Event describing a creation of a given kind, attaching the created element
 *
 *
 */
public class CreationEvent extends AbstractEvent {

	/**
	 * The kind is supplied by the caller, so one class serves several creation kinds.
	 */
	protected final EventKind created;
	protected final Object createdElement;
	
	public CreationEvent(EventKind created, Object createdElement) {
		super();
		this.created = created;
		this.createdElement=createdElement;
	}

	@Override
	public EventKind getEventKind() {
		// Returns whatever kind was given, including null.
		return created;
	}
	
	/**
	 * @return the created Element
	 */
	public Object getCreatedElement() {
		return createdElement;
	}

}
