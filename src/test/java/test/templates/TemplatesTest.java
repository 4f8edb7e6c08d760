/*
 * Tests DefaultSVGTemplateProperties through a round trip via toStrings, the opacity string
 * TemplateUtils gives for an opaque colour, and RectTemplate drawing into the editor's scene. The
 * last test needs the editor's empty scene loaded through SceneFixture, and it does its DOM work
 * on the update thread via onUpdate.
 */
package test.templates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static testutil.SceneFixture.onUpdate;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import test.templates.test.RectTemplate;
import testutil.SceneFixture;
import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGScene;

/**
 * Template properties, colours and the rectangle template, in the editor's scene.
 */
public class TemplatesTest {

	@Test
	public void propertiesWrittenAsStringsAreReadBack() {
		DefaultSVGTemplateProperties p = new DefaultSVGTemplateProperties();
		p.set("x", 10);
		p.set("y", 20);
		DefaultSVGTemplateProperties read = new DefaultSVGTemplateProperties(p.toStrings());
		assertEquals(10, read.get("x"));
		assertEquals(20, read.get("y"));
	}

	@Test
	public void anOpaqueColourHasOpacityOne() {
		// An opaque colour has alpha 255, which must come out as a string that parses to 1.0,
		// whatever its exact formatting.
		assertEquals(1f, Float.parseFloat(TemplateUtils.alphaAsString(new Color(10, 20, 30))));
	}

	@Test
	public void theRectangleTemplateReturnsTheComponentOfItsRectangle() throws Exception {
		SceneFixture.emptyEditor();
		DefaultSVGTemplateProperties p = new DefaultSVGTemplateProperties();
		p.set("x", 10);
		p.set("y", 20);
		p.set("width", 30);
		p.set("height", 40);
		p.set("color", new Color[] {Color.RED});
		Component c = onUpdate(() -> new RectTemplate().createElement(SVGScene.getInstance().getRootElement(), p)[0]);
		assertNotNull(c);
		assertEquals("rect", c.getWrappedElement().getLocalName());
		// Looking up the wrapper for the created rect must return the same component the template
		// returned, not a new one.
		assertSame(c, onUpdate(() -> DOMComponent.getFactory().getWrapperComponent(c.getWrappedElement())));
	}
}
