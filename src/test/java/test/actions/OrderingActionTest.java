/*
 * Checks that every OrderingAction mode comes back as the same instance after a round trip through
 * toStrings and the string-array constructor.
 */
package test.actions;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

public class OrderingActionTest {

	@Test
	public void readsBackWhatItWrites() {
		for (OrderingAction.Mode mode : OrderingAction.AllModes)
			assertSame(mode, new OrderingAction(new OrderingAction(mode).toStrings()).getMode());
	}
}
