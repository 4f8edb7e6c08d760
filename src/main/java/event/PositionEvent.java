/*
 * Immutable event recording a Component and the x,y coordinates it moved to, reported under the
 * Positioned kind.
 */
package event;

import zenlalin.Component;

import listeners.AbstractEvent;
import listeners.EventKind;

/**
 * Event indicating a Component moved to a certain position.
 *
 *
 */
public class PositionEvent extends AbstractEvent {

	protected final Component positionedComponent;
	protected final double posX,posY;

	/**
	 * Coordinates are stored as given, with no check or rounding.
	 */
	public PositionEvent(Component pc, double x, double y) {
		positionedComponent=pc;
		posX=x;
		posY=y;
	}

	public Component getPositionedComponent() {
		return positionedComponent;
	}

	public double getPosX() {
		return posX;
	}

	public double getPosY() {
		return posY;
	}

	@Override
	public EventKind getEventKind() {
		return EventKind.Positioned;
	}

}
