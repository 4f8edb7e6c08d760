package test.interfaces;

import zenlalin.Component;

import test.actions.BackwardAction;

/**
 * A Backwardable action interface.
 */
public class Backwardable extends Orderable {

	/**
	 * @param ownerComponent The owner component.
	 */
	public Backwardable(Component ownerComponent) {
		super(ownerComponent);
	}

	/**
	 * Binds this interface to BackwardAction, the action class it reports.
	 */
	@Override
	public Class getAction() {
		return BackwardAction.class;
	}

}
