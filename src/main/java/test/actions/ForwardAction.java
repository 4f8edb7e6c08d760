/*
 * Ordering action fixed to the Forward mode, which serializes as index 3.
 */
package test.actions;

public class ForwardAction extends OrderingAction {

	public ForwardAction() {
		super(OrderingAction.Forward);
	}

}
