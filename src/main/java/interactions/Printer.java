/*
 * On Ctrl+P, sends the shared SVGScene to the platform print job, but only once the user accepts
 * the print dialog. A print failure is logged and shown in an error dialog.
 */
package interactions;

import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGScene;

import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

/**
 * Ctrl+P prints the scene, which paints itself as one page fitted to the paper.
 */
public class Printer extends SVGInteraction {

	public Printer(SVGCleanToolInteractor interactor) {
		super(interactor);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// The key event is not consumed, so later interactions of the tool still receive Ctrl+P.
		if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_P) {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(SVGScene.getInstance());
			// printDialog returns false when the user cancels, and then nothing is printed.
			if (job.printDialog()) {
				try {
					job.print();
				} catch (PrinterException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, e1.getMessage(), "Problem while printing", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
