/*
 * Immutable event holding a Component and its new sizes along x and y, reported under the Resized
 * kind.
 */
package event;

import zenlalin.Component;

import listeners.AbstractEvent;
import listeners.EventKind;

public class ResizeEvent extends AbstractEvent {

	protected final Component resizedComponent;
	protected final double sizeX,sizeY;

	/**
	 * Sizes are stored as passed; zero or negative values are not rejected.
	 */
	public ResizeEvent(Component rc, double x, double y) {
		resizedComponent=rc;
		sizeX=x;
		sizeY=y;
	}

	@Override
	public EventKind getEventKind() {
		return EventKind.Resized;
	}

	public Component getResizedComponent() {
		return resizedComponent;
	}

	public double getSizeX() {
		return sizeX;
	}

	public double getSizeY() {
		return sizeY;
	}

}
