package ihm04;

import zenlalin.svg.SVGInteractor;

import java.awt.event.KeyEvent;

import org.w3c.dom.Element;

/**An interactor whose purpose is to quit the application. Just adds the <code>keyPressed</code> method to react to the <em>escape</em> key.
 */
public class Exiter extends SVGInteractor {
		
	
	/** Constructs a new exiter.
	 * @param wrappedElement the wrapped SVG element.
	 */
	public Exiter(Element wrappedElement) {
		super(wrappedElement);
	}

	/* (non-Javadoc)
	 * @see zenlalin.svg.SVGInteractor#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// Only the escape key quits; every other key is ignored. The process ends with exit status
		// 1.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			System.exit(1);
	}	
	
}
