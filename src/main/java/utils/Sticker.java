package utils;

import zenlalin.Component;

/**
 * This class gathers all the sticker classes.
 * A sticker is an utility abstraction linked to a specific <code>Component</code>.
 */
public class Sticker {
	/**
	 * The component concerned by the sticker
	 */
	protected Component component;

	/**
	 * Subclasses reach the component through the protected field.
	 */
	public Sticker(Component component) {
		this.component=component;
	}
}
