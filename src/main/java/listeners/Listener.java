/*
 * Listener bound to one event kind that may veto events before receiving them.
 */
package listeners;

public interface Listener {
	
	public EventKind getEventKind();

	public boolean vetoesEvent(Event e);
	
	public void receiveEvent(Event e);
}
