package ihm04;

import zenlalin.svg.SVGScene;
import zenlalin.swing.SwingWindow;

/**The main application class. Instanciates the SWING Window and loads the SVG document given as first argument into the {@link SVGScene}.
 */
public class IHM04 {
	
	public static void main(String args[]) throws InterruptedException {

		@SuppressWarnings("unused")
		SwingWindow window = 
			new SwingWindow("Swing Window",1024,768,
				SVGScene.getInstance().getCanvas());
		// The first argument is a file path made into a file URL; running without arguments fails
		// here.
		SVGScene.getInstance().loadSVGDocument("file:"+args[0]);
	}

}
