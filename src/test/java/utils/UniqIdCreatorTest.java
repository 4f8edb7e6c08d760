/*
 * Checks that 5000 ids requested back to back from UniqIdCreator.uniqid are all distinct, by
 * counting them in a set.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class UniqIdCreatorTest {

	@Test
	public void idsAskedInABurstDiffer() {
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < 5000; i++)
			ids.add(UniqIdCreator.uniqid());
		assertEquals(5000, ids.size());
	}
}
