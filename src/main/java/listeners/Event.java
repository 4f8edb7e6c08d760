/*
 * Defines an event contract: its kind, whether it is checked, and marking it checked.
 */
package listeners;

public interface Event {

	public EventKind getEventKind();
	
	public boolean isChecked();
	
	public void check();
	
}
