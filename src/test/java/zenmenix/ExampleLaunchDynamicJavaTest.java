/*
 * Captures standard output while ExampleLaunchDynamicJava.main runs, restoring it even if main
 * throws, then checks the printed class name and list.
 */
package zenmenix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class ExampleLaunchDynamicJavaTest {

	@Test
	public void printsTheClassAndTheValueOfTheScript() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			ExampleLaunchDynamicJava.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Stripping carriage returns lets the expected text match Windows line endings too.
		assertEquals("java.util.ArrayList\n[1, 4, 9, 16]\n", bytes.toString().replace("\r", ""));
	}
}
