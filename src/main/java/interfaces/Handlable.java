/*
 * Lets a line handle be dragged. A Handle action moves the indexed handle of the attached curved
 * line to the pointer and places the handle element at the same spot. It then records how far the
 * line's stored handle actually moved, so the action carries that displacement.
 */
package interfaces;

import DortaZo.CurvedLine;
import DortaZo.LineHandle;

import actions.Handle;

import zenlalin.Action;
import zenlalin.Component;

import java.awt.geom.Point2D;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGAnimatedTransformList;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransform;
import org.w3c.dom.svg.SVGTransformList;
import org.w3c.dom.svg.SVGTransformable;

import test.listeners.SVGListenableActionInterface;

public class Handlable extends SVGListenableActionInterface{

	public Handlable (Component c){
		super(c);
	}

	public Class getAction() { return Handle.class;}

	public Class[] getScope() {
		return new Class[]{SVGTransformable.class};
	}

	public void act(Action a) {
		Handle handle = (Handle)a;

                CurvedLine curvedLine = ((LineHandle)getOwnerComponent()).getAttachedLine();

                LineHandle lineHandle = (LineHandle) getOwnerComponent();

                // Sampled before and after setHandle, so the delta reflects what the curved line
                // stored rather than the raw pointer position.
                Point2D sp = curvedLine.getLineDescription().getHandle(lineHandle.getHIndex());

                curvedLine.setHandle(lineHandle.getHIndex(), new Point2D.Double(handle.getPosX(), handle.getPosY()));

                translate(handle.getPosX(), handle.getPosY());

                Point2D ep = curvedLine.getLineDescription().getHandle(lineHandle.getHIndex());

                handle.setDeltaX(ep.getX()-sp.getX());
                handle.setDeltaY(ep.getY()-sp.getY());
	}


	public void undo(Action [] as) {
	}

	public void redoActions(Action [] as) {
	}

        protected void translate(double x, double y){

            // A target of exactly (0,0) counts as no move and leaves the element where it is.
            if(x == 0 && y== 0) return;
            SVGTransformable transformable = (SVGTransformable)getWrappedElement();

            if(transformable == null){
                System.err.println("L'objet n'est pas transformable");
                return;
            }

            Element element = (Element)transformable;

            Attr attrib = element.getAttributeNode("transform");


            // consolidate returns null on an empty transform list, so an identity translate is
            // added first to give it a matrix to edit.
            if(attrib==null){
            element.setAttribute("transform", "translate(0,0)");  
            }
            
            SVGAnimatedTransformList satl = transformable.getTransform();
            SVGTransformList stl = satl.getBaseVal();
            SVGTransform st = stl.consolidate();            
                SVGMatrix matrix = st.getMatrix();
                // E and F are overwritten, not added to, so x and y are absolute positions;
                // rotation and scale in a to d stay.
                matrix.setE((float)x);
                matrix.setF((float)y);






        }
}
