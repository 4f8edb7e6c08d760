package test.interfaces;

import zenlalin.Component;

import test.actions.ToBackAction;

/**
 * A Backable action interface.
 */
public class Backable extends Orderable {

	/**
	 * @param ownerComponent The owner component.
	 */
	public Backable(Component ownerComponent) {
		super(ownerComponent);
	}

	/**
	 * Binds this interface to ToBackAction, the action class it reports.
	 */
	@Override
	public Class getAction() {
		return ToBackAction.class;
	}

}
