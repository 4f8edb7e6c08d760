/*
 * Immutable event giving a Component and the x,y position of a translation, reported under the
 * Translated kind.
 */
package event;

import zenlalin.Component;

import listeners.AbstractEvent;
import listeners.EventKind;

public class TranslateEvent extends AbstractEvent {

	protected final Component translatedComponent;
	/**
	 * Only the two coordinates passed in are stored; the start point is not kept.
	 */
	protected final double finalPosX,finalPosY;

	public TranslateEvent(Component tc, double x, double y) {
		translatedComponent=tc;
		finalPosX=x;
		finalPosY=y;
	}

	@Override
	public EventKind getEventKind() {
		return EventKind.Translated;
	}

	public double getFinalPosX() {
		return finalPosX;
	}

	public double getFinalPosY() {
		return finalPosY;
	}

	public Component getTranslatedComponent() {
		return translatedComponent;
	}

}
