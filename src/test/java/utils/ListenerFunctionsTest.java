package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A script hook read from an element's attribute.
 */
public class ListenerFunctionsTest {

	@Test
	public void hookRunsWithTheElementAndCallerVariablesAndWritesItsOutputsBack() throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<g onChange='{Java|int sum = a + 1; String said = content + \"!\";}'"
				+ " var_a='Integer(2)' var_sum='$sum' var_said='$said'/>"))).getDocumentElement();
		HashSet<String[]> caller = new HashSet<>();
		caller.add(new String[] {"content", "String(hello)"});
		ListenerFunctions.foo("onChange", e, caller);
		assertEquals("Integer(3)", e.getAttribute("var_sum"));
		assertEquals("hello!", e.getAttribute("var_said"));
	}
}
