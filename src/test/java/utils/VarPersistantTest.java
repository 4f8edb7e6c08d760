/*
 * Tests that a VarPersistant text property, saved into an element's parameters attribute beside an
 * existing entry, reloads with its inner spaces intact.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

public class VarPersistantTest {

	/** A text property, kept as it is given. */
	static class Text extends VarPersistant {
		String value;

		Text(Element e) {
			super(e, "Note", "text");
		}

		public String getValueString() {
			return value;
		}

		public void setValueString(String value) {
			this.value = value;
			filling = false;
		}

		public boolean isSet() {
			return value != null;
		}
	}

	@Test
	public void savedValueReloadsWithItsSpaces() throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("g");
		// Other(x, 1) is an unrelated entry already present in the attribute, and the Note
		// property must be written alongside it.
		e.setAttribute("parameters", "Other(x, 1)");
		Text saved = new Text(e);
		saved.setValueString("a b  c");
		saved.updateNode();
		// A new Text on the same element reads the value back in its constructor, so the runs of
		// spaces, including the double one, must survive.
		assertEquals("a b  c", new Text(e).value);
	}
}
