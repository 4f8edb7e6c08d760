/*
 * Creates the Diagram extent from diagram.xmi inside languageDir.
 */
import java.io.File;
extent = test.model.ModelHelper.createExtent(new File(languageDir, "diagram.xmi"), "Diagram");
