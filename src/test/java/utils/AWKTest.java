/*
 * Tests the AWK string helpers: replace, split, and taking or dropping the first or last field.
 * The expected results show that separators are matched as literal text, not as patterns.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class AWKTest {

	@Test
	public void replacesSeparatorsLiterally() {
		// Both $$ and ( are regular-expression metacharacters, yet each is replaced literally.
		assertEquals("box-7-n", AWK.replace("box$$-n", "$$", "-7"));
		assertEquals("pkg.I%name,3)", AWK.replace("pkg.I(name,3)", "(", "%"));
	}

	@Test
	public void splitsOnALiteralSeparatorKeepingEmptyFields() {
		assertArrayEquals(new String[] { "A", "B" }, AWK.split("A::B", "::"));
		assertArrayEquals(new String[] { "Diagram" }, AWK.split("Diagram", "::"));
		// Two adjacent dots yield an empty middle field instead of being merged.
		assertArrayEquals(new String[] { "a", "", "b" }, AWK.split("a..b", "."));
	}

	@Test
	public void takesTheLastField() {
		assertEquals("SelectAction", AWK.lastFieldOf("test.actions.SelectAction", "."));
		assertEquals("Handle", AWK.lastFieldOf("Handle", "."));
	}

	@Test
	public void dropsTheLastField() {
		assertEquals("init", AWK.eliminateLastFieldOf("init.java", "."));
		// With no separator present, the whole string is the last field, so dropping it leaves an
		// empty string.
		assertEquals("", AWK.eliminateLastFieldOf("init", "."));
	}

	@Test
	public void replacesOneEntryOfAParameterList() {
		String old = "X(a, 1),Y(b, 2),Z(c, 3)";
		assertEquals("X(a, 1),", AWK.firstFieldOf(old, "Y(b, "));
		// Dropping text up to Y(b, leaves 2),Z(c, 3); then dropping up to the next ) leaves the
		// tail after the Y entry, which is ,Z(c, 3).
		assertEquals(",Z(c, 3)", AWK.eliminateFirstFieldOf(AWK.eliminateFirstFieldOf(old, "Y(b, "), ")"));
		// When the separator is absent, firstFieldOf returns the whole string and
		// eliminateFirstFieldOf returns an empty one.
		assertEquals(old, AWK.firstFieldOf(old, "W("));
		assertEquals("", AWK.eliminateFirstFieldOf(old, "W("));
	}
}
