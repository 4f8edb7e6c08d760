package zenlalin.svg;

import zenlalin.dom.DOMComponent;
import zenlalin.dom.DOMPath;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;

import org.apache.batik.dom.AbstractDocument;
import org.apache.batik.dom.ExtensibleDOMImplementation;
import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.dom.util.DOMUtilities;
import org.apache.batik.gvt.CompositeGraphicsNode;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.JSVGComponent;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.print.PrintTranscoder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGGElement;
import org.w3c.dom.svg.SVGSVGElement;
import org.w3c.dom.svg.SVGUseElement;

import test.languageloading.MDRUpdaterElement;
import test.languageloading.VariableElement;

/**
 * This singleton represents a scene drawn in the application. Using this class
 * you can load and display a new svg document. You can also register interactors through
 * {@link #addInteractor(SVGInteractor)}, and pick elements in the currently loaded scene as
 * returned by {@link #getDocument()}. This scene can also be printed.
 */
public class SVGScene implements Printable {
	
	protected JSVGCanvas svgCanvas;

	protected Cursor cursor;

	protected Set interactors = new HashSet();
	
	protected static final SVGScene INSTANCE = new SVGScene();
	
	public static final double ERROR = 10d;
	
	protected SVGScene() {
		// No user agent, events enabled and text not selectable, so mouse and key input reaches
		// the registered interactors.
		svgCanvas = new JSVGCanvas(null, true, false);
		// Batik's built-in zoom, pan and rotate interactors and its key bindings (arrows scroll,
		// Ctrl+I / Ctrl+O zoom, Ctrl+T resets) are off, so only the interactors added here react
		// to input.
		svgCanvas.setEnableImageZoomInteractor(false);
		svgCanvas.setEnablePanInteractor(false);
		svgCanvas.setEnableResetTransformInteractor(false);
		svgCanvas.setEnableRotateInteractor(false);
		svgCanvas.setEnableZoomInteractor(false);
		svgCanvas.getInputMap(JComponent.WHEN_FOCUSED).clear();
		
		// Every new tree build drops all interactors, so interactors must be added after a
		// document's build has started, or they are lost on the next load.
		svgCanvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
			public void gvtBuildStarted(GVTTreeBuilderEvent e) {
				removeAllInteractors();
			}
		});
	}

	public static SVGScene getInstance() {
		return INSTANCE;
	}
	
	private void createCanvas() {
		
	}
	
	public JSVGComponent getCanvas() {
		return svgCanvas;
	}
	
	public void loadSVGDocument(String uri) {
		// A dynamic document gets an update manager, which waitForSVGDocument, invokeLater and the
		// picking methods depend on.
		svgCanvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
		svgCanvas.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		svgCanvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
			public void gvtBuildCompleted(GVTTreeBuilderEvent e) {
				// Each load adds its own listener, which leaves once its build is done.
				svgCanvas.removeGVTTreeBuilderListener(this);
				((ExtensibleDOMImplementation)svgCanvas.getSVGDocument().getImplementation()).registerCustomElementFactory("http://lgl.epfl.ch/probxs/mdr", "updater", new SVGDOMImplementation.ElementFactory() {
					public Element create(String prefix, Document doc) {
						return new MDRUpdaterElement((AbstractDocument) doc);
					}
				});
				((ExtensibleDOMImplementation)svgCanvas.getSVGDocument().getImplementation()).registerCustomElementFactory("http://lgl.epfl.ch/probxs/mdr", "variable", new SVGDOMImplementation.ElementFactory() {
					public Element create(String prefix, Document doc) {
						return new VariableElement((AbstractDocument) doc);
					}
				});
				// The component and event point trees are built only after the graphics tree
				// exists.
				Element root = svgCanvas.getSVGDocument().getRootElement();
				DOMComponent.getFactory().newComponent(root);
				SVGEventPoint.getFactory().newEventPoint(root);
				svgCanvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		svgCanvas.removeAll();
		svgCanvas.loadSVGDocument(uri);
	}
	
	public Dimension getSize() {
		return svgCanvas.getSize();
	}
	
	/**
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// Only a single page is produced; later indexes end the print job.
		if (pageIndex == 0) {
			PrintTranscoder pt = new PrintTranscoder();
			pt.transcode(new TranscoderInput(getInstance().getDocument()), null);
			
			// Setting the background color
			((Graphics2D) g).setBackground(Color.WHITE);
			
			// Getting the component size
			Dimension dim = getInstance().getSize();
			
			// Calculating the scale to fit the component into the page area
			double scaleX = pageFormat.getImageableWidth() / dim.width;
			double scaleY = pageFormat.getImageableHeight() / dim.height;
			// Fit the whole canvas inside the printable area. For example, a 468 x 648 area and a
			// 936 x 648 canvas give 0.5 and 1.0, so the scale is 0.5.
			double scale = Math.min(scaleX, scaleY);
			// The scene is never enlarged: a 200 x 100 canvas in the same area would give 2.34,
			// which is capped to 1.
			scale = Math.min(scale, 1);
			
			// Calculating the graphic transform
			AffineTransform gt = ((Graphics2D) g).getTransform();
			AffineTransform at = new AffineTransform();
			AffineTransform tt = new AffineTransform();
			// The translation is applied inside the scale, so it is divided by it. For example, an
			// imageable X of 72 at scale 0.5 becomes 144, which lands at 72 on the page.
			tt.setToTranslation(pageFormat.getImageableX() / scale, pageFormat.getImageableY() / scale);
			at.setToScale(scale, scale);
			// Scale times translate: points are moved to the imageable origin first, then scaled.
			at.concatenate(tt);
			gt.concatenate(at);
			((Graphics2D) g).setTransform(gt);
			
			// Printing the component
			return pt.print(g, pageFormat, pageIndex);
		} else {
			return Printable.NO_SUCH_PAGE;
		}
	}

	/**
	 * Saves the scene represented by zenlalin.svg.SVGScene to
	 * the given SVGFile.
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public void saveSVGDocument(String fileName) throws IOException {
		FileWriter fw = new FileWriter(fileName);
		try {
			// DOMUtilities.writeDocument does not write an XML declaration, so it is written first.
			fw.write("<?xml version='1.0' standalone='yes'?>\n");
			DOMUtilities.writeDocument(getDocument(), fw);
		} finally {
			fw.close(); 
		}
	}
	
	/**
	 * Waits until the document is loaded, i.e. until the update manager is available.
	 */
	public void waitForSVGDocument() {
		// This busy-waits in 10 ms steps with no timeout, and interruptions are ignored, so it
		// returns only once a dynamic document has loaded.
		while (true) {
			if (svgCanvas.getUpdateManager() != null) {
				return;
			} else {
				try {
					Thread.sleep(10);
				} catch (InterruptedException ie) {
					// nothing to be done
				}
			}
		}
	}
	
	public SVGDocument getDocument() {
		return svgCanvas.getSVGDocument();
	}

	public SVGSVGElement getRootElement() {
		return svgCanvas.getSVGDocument().getRootElement();
	}
	
	public SVGInteractor[] getInteractors() {
		// Returns a snapshot, so callers such as removeAllInteractors can remove interactors while
		// iterating over it.
		return (SVGInteractor[]) interactors.toArray(new SVGInteractor[interactors.size()]);
	}
	
	public void addInteractor(SVGInteractor interactor) {
		// Without this check, the same interactor would be registered twice and receive every
		// event twice.
		if (interactors.contains(interactor)) return;
		
		svgCanvas.addKeyListener(interactor);
		svgCanvas.addMouseListener(interactor);
		svgCanvas.addMouseMotionListener(interactor);
		svgCanvas.addMouseWheelListener(interactor);
		interactors.add(interactor);
	}
	
	/**
	 * Removes an interactor.
	 * 
	 * @param interactor
	 */
	public void removeInteractor(SVGInteractor interactor) {
		if (!interactors.contains(interactor)) return;
		
		svgCanvas.removeMouseListener(interactor);
		svgCanvas.removeMouseMotionListener(interactor);
		svgCanvas.removeMouseWheelListener(interactor);
		svgCanvas.removeKeyListener(interactor);
		interactors.remove(interactor);
	}

	/**
	 * Removes all the interactors.
	 */
	public void removeAllInteractors() {
		SVGInteractor[] inter = getInteractors();
		for (int i = 0; i < inter.length; i++) {
			removeInteractor(inter[i]);
		}
	}
	
	/**
	 * Invokes later a runnable in the current scene.
	 * 
	 * @param runnable
	 */
	public void invokeLater(Runnable runnable) {
		// The runnable runs on the update thread, where the document may be changed. Before a
		// document is loaded there is no update manager, so this call fails.
		svgCanvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(runnable);
	}
	
	/**
	 * Gets the picked elements at the given coordinates.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public SVGPicking getPickedElements(int x, int y) {
		return getPickedElementsWithin(x, y, getDocument().getRootElement());
	}
	
	/**
	 * Gets the picked elements at the given coordinates.
	 * 
	 * @param x
	 * @param y
	 * @param withInElement 
	 * @return
	 */
	public SVGPicking getPickedElementsWithin(int x, int y, Element withInElement) {
		Vector pickedElements = new Vector();
		pickElements(withInElement, x, y, pickedElements);
		return new SVGPicking(pickedElements);
	}
	
	/**
	 * Gets the picked elements at the given coordinates.
	 * 
	 * @param x
	 * @param y
	 * @param underElement 
	 * @return
	 */
	public SVGPicking getPickedElementsUnder(int x, int y, Element underElement) {
		Vector pickedElements = new Vector();
		pickElements(getDocument().getRootElement(), x, y, pickedElements);
		DOMPath underElementPath = new DOMPath(underElement);
		for (int n = 0; n < pickedElements.size(); n++) {
			Element pickedElement = (Element) pickedElements.get(n);
			DOMPath pickedElementPath = new DOMPath(pickedElement);
			if (!underElementPath.isAfter(pickedElementPath)) {
				// Step back so the element that shifted into slot n is also checked.
				pickedElements.remove(n);
				n--;
			}
		}
		return new SVGPicking(pickedElements);
	}
	
	protected void pickElements(Element element, int x, int y, Vector pickNodes) {
		// A use element's instance is not descended into; the use element itself is recorded when
		// its instance root is hit.
		if (element instanceof SVGSVGElement || element instanceof SVGGElement || element instanceof SVGUseElement) {
			if (element instanceof SVGUseElement) {
				// follow the Use element
				SVGUseElement useElement = (SVGUseElement) element;
				// get the instance
				SVGElement useInstanceRoot = getInstance().getUseInstanceRoot(useElement);
				// check if the instance is picked
				if (isPicked(useInstanceRoot, x, y)) {
					pickNodes.add(useElement);
				}
			} else if (element.hasChildNodes()) {
				// check also group's child, from top to bottom
				NodeList children = element.getChildNodes();
				// Later children are drawn on top, so walking backwards lists the topmost elements
				// first. The container itself is added after its children.
				for (int c = children.getLength() - 1; c >= 0; c--) {
					if (children.item(c) instanceof Element) pickElements((Element) children.item(c), x, y, pickNodes);
				}
			}
		}
		if (isPicked(element, x, y)) pickNodes.add(element);
	}
	
	/**
	 * Gets the picked groups at the given coordinates.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public SVGPicking getPickedGroups(int x, int y) {
		Vector pickedGroups = new Vector();
		pickGroups(getDocument().getRootElement(), x, y, pickedGroups);
		return new SVGPicking(pickedGroups);
	}

	protected void pickGroups(Element element, int x, int y, Vector pickNodes) {
		// Only the deepest picked groups are collected: a group is added only when none of its
		// child groups contain the point.
		if ((element instanceof SVGSVGElement || element instanceof SVGGElement) && element.hasChildNodes()) {
			// follow the document from bottom to top
			if (isPicked(element, x, y)) {
				boolean childrenPicked = false;
				// check also group's child
				NodeList children = element.getChildNodes();
				// from top to bottom
				for (int c = children.getLength() - 1; c >= 0; c--) {
					Node child = children.item(c);
					if (child instanceof SVGSVGElement || child instanceof SVGGElement) {
						if (isPicked((Element) child, x, y)) {
							pickGroups((Element) child, x, y, pickNodes);
							childrenPicked = true;
						}
					}
				}
				// if children not picked, then it's me
				if (!childrenPicked) {
					pickNodes.add(element);
				}
			}
		}
	}
	
	public GraphicsNode getGVTNode(Element element) {
		return svgCanvas.getUpdateManager().getBridgeContext().getGraphicsNode(element);
	}

	public SVGElement getSVGElement(GraphicsNode gvtNode) {
		return (SVGElement) svgCanvas.getUpdateManager().getBridgeContext().getElement(gvtNode);
	}
	
	protected boolean isPicked(Element element, int x, int y) {
		GraphicsNode gvtNode = getGVTNode(element);
		if (gvtNode == null) return false;
		
		Point2D point = new Point2D.Double(x, y);
		
		try {
			// The point is converted from canvas pixels to the node's user space. If the transform
			// cannot be inverted, the untransformed point is used.
			gvtNode.getGlobalTransform().inverseTransform(point, point);
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
		
		Shape outline;
		try {
			outline = (gvtNode).getOutline();
		} catch (RuntimeException re) {
			// no outline available, fall back to the node's own containment test
			outline = null;
		}
		// The 10 x 10 square gives a tolerance of 5 user units around the outline, so thin strokes
		// can still be hit.
		return outline == null ? gvtNode.contains(point) : outline.intersects(new Rectangle2D.Double(point.getX() - 5, point.getY() - 5, 10, 10));
	}
	
	public SVGElement getUseInstanceRoot(SVGUseElement useElement) {
		// get the instance
		CompositeGraphicsNode gvtUseNode = (CompositeGraphicsNode) getInstance().getGVTNode(useElement);
		// get the canvas
		GraphicsNode gvtCanvasNode = (GraphicsNode) gvtUseNode.get(0);
		// get the canvas, that's what we want
		return getSVGElement(gvtCanvasNode);
	}
	
	/**
	 * Refreshes a scene by updating all the constraints currently set into the scene.
	 */
	public void updateConstraints() {	
		Object target = getCanvas().getSVGDocument();
		
		try {
			// This works only if the document class provides these methods; if not, the method
			// returns without doing anything.
			Method method = target.getClass().getMethod("getConstraintEngine");
			target = method.invoke(target);
			method = target.getClass().getMethod("updateAllConstraints");
			target = method.invoke(target);
		} catch (NoSuchMethodException nsme) {
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Errors thrown by the constraint engine are passed on unchecked, wrapping the
			// original cause.
			throw new RuntimeException(e.getCause());
		}
	}
}
