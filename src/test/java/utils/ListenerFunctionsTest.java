/*
 * Tests ListenerFunctions on elements parsed from XML text. invokeScript runs the Java code held
 * in an attribute, with the element's var_ attributes and the caller's name/value pairs available
 * as variables, and writes results back into attributes given as $name. updateGraphicalElement
 * sets a slot on the model object that an element's var_self references.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import interpretor.InterpretorFacadeKoala;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import test.model.ModelHelper;

/**
 * A script hook read from an element's attribute, and the model element behind an element.
 */
public class ListenerFunctionsTest {

	/**
	 * Parses the XML text and returns its root element; the element belongs to a standalone DOM
	 * document.
	 */
	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
				.getDocumentElement();
	}

	@Test
	public void hookRunsWithTheElementAndCallerVariablesAndWritesItsOutputsBack() throws Exception {
		// var_a holds a serialized Integer(2). var_sum and var_said name script variables with $,
		// so after the run they receive the values of sum and said.
		Element e = parse("<g onChange='{Java|int sum = a + 1; String said = content + \"!\";}'"
				+ " var_a='Integer(2)' var_sum='$sum' var_said='$said'/>");
		HashSet<String[]> caller = new HashSet<>();
		caller.add(new String[] {"content", "String(hello)"});
		ListenerFunctions.invokeScript("onChange", e, caller);
		// sum is 2 + 1 = 3 and comes back serialized as Integer(3), while the string said is
		// written as hello! with no type wrapper.
		assertEquals("Integer(3)", e.getAttribute("var_sum"));
		assertEquals("hello!", e.getAttribute("var_said"));
	}

	@Test
	public void hookWhoseCodeSpansLinesRuns() throws Exception {
		// &#10; puts a newline inside the attribute, so the code spans two lines: sum is 2 + 1 =
		// 3, then 3 * 2 = 6.
		Element e = parse("<g onChange='{Java|int sum = a + 1;&#10;sum = sum * 2;}' var_a='Integer(2)' var_sum='$sum'/>");
		// A null caller set supplies no extra variables.
		ListenerFunctions.invokeScript("onChange", e, null);
		assertEquals("Integer(6)", e.getAttribute("var_sum"));
	}

	@Test
	public void singleValueGivenToACollectionSlotIsAdded() throws Exception {
		RefPackage extent = ModelHelper.createExtent(new File("examples/demo/diagram.xmi"), "Diagram");
		List<Element> elements = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			RefObject state = extent.refClass("State").refCreateInstance(new ArrayList<Object>());
			elements.add(parse("<g var_self='" + InterpretorFacadeKoala.getInstance().getSerializer().serialize(state) + "'/>"));
		}
		// connects is a collection slot, so passing a single element adds that element's model
		// object to it; the slot must then hold exactly that object.
		ListenerFunctions.updateGraphicalElement(elements.get(0), "connects", elements.get(1));
		RefObject self = (RefObject) ListenerFunctions.getVariable(elements.get(0), "self");
		assertEquals(List.of(ListenerFunctions.getVariable(elements.get(1), "self")),
				new ArrayList<Object>((Collection<?>) self.refGetValue("connects")));
	}
}
