/*
 * Runs javaTest.main with System.out swapped for a byte buffer, restoring the stream in finally
 * even if main throws.
 */
package javaTests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class JavaTestTest {

	@Test
	public void printsItsFourLines() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			javaTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Carriage returns are dropped so the check also holds with Windows line separators.
		assertEquals("welcome in java tests\nhello\n2\n3\n", bytes.toString().replace("\r", ""));
	}
}
