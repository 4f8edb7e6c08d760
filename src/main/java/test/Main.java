/*
 * Takes the SVG template directory from a single argument or, failing that, from a directory
 * chooser, and opens the GUI on that path.
 */
package test;

import javax.swing.JFileChooser;

import test.GUI.GUI;

/**
 * The Main class
 */
public class Main {
	/**
	 * 
	 * @param args the SVG template directory
	 * @throws InterruptedException
	 */
	public static void main( String[] args) throws InterruptedException {
		String f;
		// Zero or several arguments both fall back to the chooser.
		if( args != null && args.length == 1){
			f = args[0];
		}else{
			JFileChooser fc = new JFileChooser(".");
			fc.setAcceptAllFileFilterUsed(false);
			fc.setDialogTitle("Choose the SVG template directory");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	
			if (fc.showOpenDialog(null)!=JFileChooser.APPROVE_OPTION) {
				System.exit( -1);
				return;
			}
			// A typed name that is not a directory also exits with status -1.
			if (!fc.getSelectedFile().isDirectory()) {
				System.err.println("You have to choose a directory.");
				System.exit( -1);
			}
			f = fc.getSelectedFile().getAbsolutePath(); 
		}

		System.out.println("Language chosen is "+f);

		new GUI(f);	
	}

	
}
