package interactions;

import zenlalin.Component;
import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGScene;

import interpretor.Variable;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import test.GUI.GUI;
import test.languageloading.ScriptFileFilterClass;
import test.selection.SelectionManager;

/**
 * Ctrl+S saves the scene as an SVG file, then runs the "save" scripts, passing the absolute path
 * as SVGFile.
 */
public class Saver extends SVGInteraction {

	/**
	 * The name of the save-kind file needed to be called upon save.
	 */
	public static final String SaveKind = "save"; 
	/**
	 * The name of the variable containing the file name to save to.
	 */
	public static final String SVGFileName = "SVGFile";
	/**
	 * The file filter for this kind of file.
	 */
	protected static final ScriptFileFilterClass saver = new ScriptFileFilterClass(SaveKind);

	public Saver(SVGCleanToolInteractor interactor) {
		super(interactor);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_S) {

			JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new javax.swing.filechooser.FileFilter() {

				@Override
				public boolean accept(File pathname) {
					// The extension check ignores case, so both "a.svg" and "a.SVG" are listed.
					if (!pathname.isDirectory()) {
						String nameLc = pathname.getName().toLowerCase();
						if (!nameLc.endsWith(".svg"))
							return false;
					}
					return true;
				}

				@Override
				public String getDescription() {
					return "SVG File";
				}

			});

			int success = fc.showSaveDialog(null);
			if (success == JFileChooser.APPROVE_OPTION) {

				// A name such as "drawing" is saved as "drawing.svg", while "Plan.SVG" is kept
				// unchanged.
				File f = fc.getSelectedFile();
				// In case the user did not put the svg ending
				if (!f.getName().toLowerCase().endsWith(".svg"))
					f = new File(f.getParentFile(), f.getName()+".svg");

				try {
					// The selection is cleared during the save and restored afterwards, even if
					// saving throws.
					Component[] selected = SelectionManager.INSTANCE.getSelectedComponents();
					SelectionManager.INSTANCE.setSelectedComponent(null);
					try {
						SVGScene.getInstance().saveSVGDocument(f.getAbsolutePath());
					} finally {
						SelectionManager.INSTANCE.setSelectedComponents(selected);
					}

					// "Automatic Save"
					GUI gui = GUI.INSTANCE;
					// Scripts run only after the document has been written, and only when the GUI
					// has a language directory.
					if (gui != null && gui.getLanguageDirectory() != null) {
						List<Variable> additionalVars = new ArrayList<Variable>(1);
						final String svgFileName = f.getAbsolutePath();
						additionalVars.add(new Variable() {

							@Override
							public String getName() {
								return SVGFileName;
							}

							@Override
							public Object getValue() {
								return svgFileName;
							}
						});
						saver.run(new File(gui.getLanguageDirectory()), null, additionalVars); // The string contains the filename of the svg file to be saved
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, e1.getMessage(), "Problem while saving " + f.getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

}
