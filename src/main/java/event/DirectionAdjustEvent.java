/*
 * Immutable event pairing a Component with the alpha value it was given as a direction; its kind
 * is always DirectionAdjusted.
 */
package event;

import zenlalin.Component;

import listeners.AbstractEvent;
import listeners.EventKind;

/**
 * Event indicating a {@link Component} got a direction.
 *
 *
 */
public class DirectionAdjustEvent extends AbstractEvent {

	protected final double alpha;
	protected final Component directionAdjustedComponent;
	
	/**
	 * Takes the component first and alpha second, and stores both as passed.
	 */
	public DirectionAdjustEvent(Component dac, double alpha) {
		directionAdjustedComponent=dac;
		this.alpha=alpha;
	}
	
	@Override
	public EventKind getEventKind() {
		return EventKind.DirectionAdjusted;
	}

	public double getAlpha() {
		return alpha;
	}

	public Component getDirectionAdjustedComponent() {
		return directionAdjustedComponent;
	}

}
