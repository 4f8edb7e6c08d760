/*
 * Tests scene helpers against the utils.svg scene, which is reloaded before each test. The tests
 * cover a Contents query on the holder component, an XPath lookup relative to an element, and
 * ManipString.generateSet over a list of components. The query and the XPath lookup run on the
 * update thread through onUpdate.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static testutil.SceneFixture.component;
import static testutil.SceneFixture.element;
import static testutil.SceneFixture.onUpdate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import test.actionqueries.Contents;
import testutil.SceneFixture;
import zenlalin.Component;

/**
 * Helpers that work on the loaded scene: stored component lists, XPath lookups, variable sets.
 */
public class SceneUtilsTest {

	@BeforeEach
	public void load() throws Exception {
		SceneFixture.load(new File("src/test/resources/scenes/utils.svg"));
	}

	@Test
	public void storedListKeepsTheComponentsFoundAndSkipsAMissingId() throws Exception {
		Contents q = onUpdate(() -> {
			Contents c = new Contents();
			component("holder").getQueryInterface(Contents.class).doQuery(c);
			return c;
		});
		// Only box may come back, so a stored id with no element is left out instead of being kept
		// as a null entry.
		assertEquals(List.of(component("box")), new ArrayList<Object>(q.getContents()));
	}

	@Test
	public void xpathIsEvaluatedFromTheNode() throws Exception {
		// following-sibling::*[1] must reach holder from box, which requires evaluating the
		// expression with box as the context node.
		assertSame(element("holder"),
				onUpdate(() -> new InstanceManager().getElementByXPath(element("box"), "following-sibling::*[1]")));
	}

	@Test
	public void trailingNullAddsNoSeparatorToTheSet() throws Exception {
		// The null after box must add neither an entry nor a trailing separator to the generated
		// set.
		assertEquals("Set(Set(Set(String(n),Integer(1))))",
				ManipString.generateSet(null, Arrays.asList(component("box"), (Component) null)));
	}
}
