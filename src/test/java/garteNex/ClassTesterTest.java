/*
 * Checks the path parser of ClassTester: a run of main with no arguments, a path with fractional
 * coordinates, and a path with an unknown command letter.
 */
package garteNex;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class ClassTesterTest {

	@Test
	public void parsesItsOwnPath() {
		assertDoesNotThrow(() -> ClassTester.main(new String[0]));
	}

	@Test
	public void readsFractionalCoordinates() {
		assertDoesNotThrow(() -> new ClassTester().setPathString("M337.5, 499 S449, 359.25 415, 242 "));
	}

	@Test
	public void rejectsAnUnknownCommand() {
		// X is not a path command, so the parse throws with this exact message.
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> new ClassTester().setPathString("M337, 499 X449, 359 "));
		assertEquals("error in format given to points in path element (d attribute)", e.getMessage());
	}
}
