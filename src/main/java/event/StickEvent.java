/*
 * Immutable event for a Component being stuck to or released from a Stickable source; one boolean
 * decides which of two event kinds it reports.
 */
package event;

import zenlalin.Component;

import interfaces.Stickable;

import listeners.AbstractEvent;
import listeners.EventKind;

/**
 * Event describing a component was asked to (un)stick to a source.
 *
 *
 */
public class StickEvent extends AbstractEvent {

	protected final Stickable source;
	protected final Component stickedComponent;
	protected final boolean sticked;

	public StickEvent(boolean sticked, Stickable source, Component stickedComponent) {
		this.sticked=sticked;
		this.source = source;
		this.stickedComponent = stickedComponent;
	}

	public Component getStickedComponent() {
		return stickedComponent;
	}

	public Stickable getSource() {
		return source;
	}

	@Override
	public EventKind getEventKind() {
		// True yields Stick and false yields Unstick, so this one class serves both directions.
		return sticked? EventKind.Stick:EventKind.Unstick;
	}

}
