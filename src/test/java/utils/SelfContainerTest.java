package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class SelfContainerTest {

	@Test
	public void eachObjectKeepsItsOwnId() {
		SelfContainer sc = SelfContainer.getInstance();
		sc.clear();
		try {
			// "Aa" and "BB" share a hash code; the integers' hash codes lie far apart in sign
			Object[] objects = {"Aa", "BB", 2000000000, -2000000000, 0};
			for (int i = 0; i < objects.length; i++)
				sc.insertSelf("id" + i, objects[i]);
			for (int i = 0; i < objects.length; i++)
				assertEquals("id" + i, sc.getKey(objects[i]));
		} finally {
			sc.clear();
		}
	}
}
