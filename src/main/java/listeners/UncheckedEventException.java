/*
 * Checked exception that DefaultListenable.fireEvent throws for an event that has not been
 * checked; it keeps that event so callers can inspect it.
 */
package listeners;

public class UncheckedEventException extends Exception {

	private static final long serialVersionUID = 2663214870454697551L;

	protected final Event uncheckedEvent;

	public UncheckedEventException(Event e) {
		super("Attempting to fire an unchecked event.");
		uncheckedEvent = e;
	}
	
	public Event getUncheckedEvent() {
		return uncheckedEvent;
	}
}
