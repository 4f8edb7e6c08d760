/*
 * Base event whose check sets a flag that isChecked reports; nothing here clears the flag.
 */
package listeners;

public abstract class AbstractEvent implements Event {
	
	protected boolean isChecked = false;
	
	
	public void check() {
		isChecked = true;
	}

	public boolean isChecked() {
		return isChecked;
	}

}
