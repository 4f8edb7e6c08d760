/*
 * Declares listener registration and the check-then-fire event protocol, plus a combined
 * test-and-fire call.
 */
package listeners;

public interface Listenable {
	
	public void addListener(Listener l);
	
	public void removeListener(Listener l);
	
	public void checkEvent(Event e);
	
	public void fireEvent(Event e) throws UncheckedEventException;
	
	public boolean testAndFireEvent(Event e);
	
}
