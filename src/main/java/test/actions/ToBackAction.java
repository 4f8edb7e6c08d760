/*
 * Ordering action fixed to the ToBack mode, which serializes as index 1.
 */
package test.actions;

public class ToBackAction extends OrderingAction {

	public ToBackAction() {
		super(OrderingAction.ToBack);
	}
	
}
