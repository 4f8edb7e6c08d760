package interactions;

import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGScene;

import interpretor.Variable;

import java.awt.event.KeyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.JSVGComponent;

import test.GUI.GUI;
import test.languageloading.TemplateInstance;
import test.languageloading.ScriptFileFilterClass;

/**
 * Ctrl+L lets the user pick an SVG file and loads it into the scene. It then runs the "load"
 * scripts, passing the file path as SVGFile.
 */
public class Loader extends SVGInteraction {

	/**
	 * The name of the load-kind file needed to be called upon load.
	 */
	public static final String LoadKind = "load"; 
	/**
	 * The name of the variable containing the file name to load from.
	 */
	public static final String SVGFileName = "SVGFile";
	/**
	 * The file filter for this kind of file.
	 */
	protected static final ScriptFileFilterClass loader = new ScriptFileFilterClass(LoadKind);

	public Loader(SVGCleanToolInteractor interactor) {
		super(interactor);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_L) {

			JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new javax.swing.filechooser.FileFilter() {

				@Override
				public boolean accept(File pathname) {
					// Directories are always accepted so the user can navigate. Unlike in Saver,
					// the .svg check here is case-sensitive.
					if (!pathname.isDirectory()) {
						String name = pathname.getName();
						if (!name.endsWith(".svg"))
							return false;
					}
					return true;
				}

				@Override
				public String getDescription() {
					return "SVG File";
				}

			});

			int success = fc.showOpenDialog(null);
			if (success == JFileChooser.APPROVE_OPTION) {

				File f = fc.getSelectedFile();

				try {
					SVGScene.getInstance().loadSVGDocument(f.toURL().toString());

					// The document is loaded even without a GUI. The load scripts run only when a
					// language directory is set.
					GUI gui = GUI.INSTANCE;
					if (gui != null && gui.getLanguageDirectory() != null) {
						final File thef = f;
						List<Variable> additionalVars = new ArrayList<Variable>(1);
						additionalVars.add(new Variable() {

							@Override
							public String getName() {
								return SVGFileName;
							}

							@Override
							public Object getValue() {
								return thef.getAbsolutePath();
							}
						});
						loader.run(new File(gui.getLanguageDirectory()), null, additionalVars); // The string contains the filename of the svg file to be loaded
						// Batik builds the new document after this handler returns, with the model
						// loaded, so its updaters are bound then, once.
						final JSVGComponent canvas = SVGScene.getInstance().getCanvas();
						canvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
							public void gvtBuildCompleted(GVTTreeBuilderEvent e) {
								canvas.removeGVTTreeBuilderListener(this);
								TemplateInstance.deepRegisterUpdaters(canvas.getSVGDocument().getDocumentElement());
							}
						});
					}
				} catch (MalformedURLException e1) {
					// A file whose path cannot form a URL is rethrown unchecked from the key
					// handler.
					throw new RuntimeException("Problem while loading an SVG file.", e1);
				}
			}
		}
	}

}
