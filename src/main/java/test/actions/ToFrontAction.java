/*
 * Ordering action fixed to the ToFront mode, which serializes as index 0.
 */
package test.actions;

public class ToFrontAction extends OrderingAction {

	public ToFrontAction() {
		super(OrderingAction.ToFront);
	}
	
}
