/*
 * Tests DOMComponent marks and DOMObserverInterface on an SVG document built in memory with Batik.
 * The document holds an svg root, a g group wrapped by an anonymous DOMComponent, and a rect
 * inside the group. build runs before each test, so every test starts from fresh nodes.
 */
package zenlalin.dom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Marks and observers of a component wrapping a group of a document built in memory.
 */
public class DOMComponentTest {

	private static final String SVG = SVGDOMImplementation.SVG_NAMESPACE_URI;

	private Document doc;
	private Element group;
	private Element rect;
	private DOMComponent component;

	@BeforeEach
	public void build() {
		doc = SVGDOMImplementation.getDOMImplementation().createDocument(SVG, "svg", null);
		group = doc.createElementNS(SVG, "g");
		doc.getDocumentElement().appendChild(group);
		rect = doc.createElementNS(SVG, "rect");
		group.appendChild(rect);
		component = new DOMComponent(group) {
		};
	}

	@Test
	public void aPathMatchingNothingHasNoMarks() {
		// A mark added with the pattern * does not make circle match, since the group has no
		// circle child, so every mark query for circle must come back empty or false.
		component.addMark("*", true);
		assertEquals(0, component.getMarks("circle").length);
		assertFalse(component.isMarked("circle"));
		assertFalse(component.isMarkedRead("circle"));
		assertFalse(component.isMarkedWrite("circle"));
	}

	@Test
	public void observersSeeNodesAndAttributesAddedAfterTheFirstChange() {
		final List<String> seen = new ArrayList<>();
		new DOMObserverInterface(component, component, "*,*/@fill") {
			public void attributeValueChanged(Attr attr, String oldValue, String newValue) {
				seen.add(attr.getOwnerElement().getLocalName() + " " + newValue);
			}

			public void nodeInserted(Node node) {
				seen.add("inserted " + node.getLocalName());
			}

			public void nodeRemoved(Node node) {
				seen.add("removed " + node.getLocalName());
			}
		};
		rect.setAttribute("fill", "red");
		Element circle = doc.createElementNS(SVG, "circle");
		group.appendChild(circle);
		circle.setAttribute("fill", "blue");
		rect.setAttribute("fill", "green");
		group.removeChild(circle);
		// The expected entries follow the order of the mutations. The circle's insertion, fill
		// change and removal are all reported, interleaved with the rect's two fill changes.
		assertEquals(List.of("rect red", "inserted circle", "circle blue", "rect green", "removed circle"), seen);
	}
}
