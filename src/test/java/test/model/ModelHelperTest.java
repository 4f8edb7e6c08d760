/*
 * Tests how ModelHelper creates, saves and loads model extents built from the demo diagram
 * metamodel, together with an SVG file whose text holds serialized object references. The facade
 * serializer writes a State's reference as Object(mofId). Saving rewrites each such reference in
 * the SVG to the XMI id the state receives in the XMI file, and loading a fresh extent makes that
 * id resolve back to the loaded object. A package name the metamodel lacks must fail with
 * CreationFailedException.
 */
package test.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import interpretor.InterpretorFacadeKoala;
import interpretor.Serializer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.api.mdr.CreationFailedException;

public class ModelHelperTest {
	/**
	 * This is a relative path, so the tests must run from the project root.
	 */
	private static final File Metamodel = new File("examples/demo/diagram.xmi");

	@Test
	public void savesAStateWithItsSvgReferenceAndLoadsItBack(@TempDir File dir) throws Exception {
		RefPackage extent = ModelHelper.createExtent(Metamodel, "Diagram");
		RefObject state = extent.refClass("State").refCreateInstance(new ArrayList<Object>());
		state.refSetValue("name", "S");
		state.refSetValue("x", 1.5);
		Serializer serializer = InterpretorFacadeKoala.getInstance().getSerializer();
		String reference = serializer.serialize(state);
		assertEquals("Object(" + state.refMofId() + ")", reference);

		File svg = new File(dir, "doc.svg");
		File xmi = new File(dir, "doc.svg.xmi");
		// The SVG starts out pointing at the state by its MOF id; save is expected to replace that
		// id in place.
		Files.writeString(svg.toPath(), "<svg var_self=\"" + reference + "\"/>");
		ModelHelper.save(extent, xmi, svg);
		String saved = Files.readString(svg.toPath());
		// After saving, the reference must name an XMI id made of a followed by digits, such as
		// Object(a1).
		assertTrue(saved.matches("<svg var_self=\"Object\\(a\\d+\\)\"/>"), saved);
		// Takes the id between the parentheses, for example a1 from Object(a1), and checks that
		// the XMI declares the State under that id.
		String xmiId = saved.substring(saved.indexOf('(') + 1, saved.indexOf(')'));
		assertTrue(Files.readString(xmi.toPath()).contains("<Diagram.State xmi.id = '" + xmiId + "'"));

		RefPackage loaded = ModelHelper.createExtent(Metamodel, "Diagram");
		ModelHelper.load(loaded, xmi);
		RefObject copy = (RefObject) loaded.refClass("State").refAllOfClass().iterator().next();
		assertEquals("S", copy.refGetValue("name"));
		assertEquals(1.5, copy.refGetValue("x"));
		// After load, deserializing the saved reference must give the very object that was loaded.
		assertSame(copy, serializer.deserialize("Object(" + xmiId + ")"));
	}

	/**
	 * Creates a named State in the extent and returns a fragment such as A=Object(id) with a
	 * trailing space, so that fragments can be concatenated into the SVG text.
	 */
	private static String state(RefPackage extent, String name) {
		RefObject state = extent.refClass("State").refCreateInstance(new ArrayList<Object>());
		state.refSetValue("name", name);
		return name + "=" + InterpretorFacadeKoala.getInstance().getSerializer().serialize(state) + " ";
	}

	@Test
	public void saveRewritesEachReferenceOnceAfterALoadADeleteAndACreate(@TempDir File dir) throws Exception {
		RefPackage extent = ModelHelper.createExtent(Metamodel, "Diagram");
		File svg = new File(dir, "doc.svg");
		File xmi = new File(dir, "doc.svg.xmi");
		Files.writeString(svg.toPath(), state(extent, "A") + state(extent, "B") + state(extent, "C"));
		ModelHelper.save(extent, xmi, svg);
		// Three states saved in creation order get a1, a2 and a3.
		assertEquals("A=Object(a1) B=Object(a2) C=Object(a3) ", Files.readString(svg.toPath()));

		RefPackage loaded = ModelHelper.createExtent(Metamodel, "Diagram");
		ModelHelper.load(loaded, xmi);
		Serializer serializer = InterpretorFacadeKoala.getInstance().getSerializer();
		((RefObject) serializer.deserialize("Object(a1)")).refDelete();
		Files.writeString(svg.toPath(), "B=Object(a2) C=Object(a3) " + state(loaded, "D"));
		ModelHelper.save(loaded, xmi, svg);
		ModelHelper.load(ModelHelper.createExtent(Metamodel, "Diagram"), xmi);
		// Each saved fragment, such as B=Object(a2), is split into its letter and its reference.
		// The reference, resolved after loading into a fresh extent, must name the state with that
		// letter.
		for (String reference : Files.readString(svg.toPath()).trim().split(" "))
			assertEquals(reference.substring(0, 1), ((RefObject) serializer.deserialize(reference.substring(2))).refGetValue("name"));
	}

	@Test
	public void refusesAPackageTheMetamodelLacks() {
		assertThrows(CreationFailedException.class, () -> ModelHelper.createExtent(Metamodel, "Nope"));
	}
}
