/*
 * Ordering action fixed to the Backward mode, which serializes as index 2.
 */
package test.actions;

public class BackwardAction extends OrderingAction {

	public BackwardAction() {
		super(OrderingAction.Backward);
	}
	
}
