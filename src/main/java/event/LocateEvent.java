package event;

import zenlalin.Component;

import listeners.AbstractEvent;
import listeners.EventKind;

/**
 * Event indicating a Component was asked to go to a new location.
 *
 *
 */
public class LocateEvent extends AbstractEvent {

	/**
	 * Carries a requested location, not a confirmed position.
	 */
	protected final Component locatedComponent;
	protected final double x,y;

	/**
	 * Coordinates are stored unchecked; any double, including NaN, is accepted.
	 */
	public LocateEvent(Component locatedComponent, double x, double y) {
		super();
		this.locatedComponent = locatedComponent;
		this.x = x;
		this.y = y;
	}

	@Override
	public EventKind getEventKind() {
		return EventKind.Located;
	}
	
	/**
	 * @return the component to locate.
	 */
	public Component getLocatedComponent() {
		return locatedComponent;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

}
