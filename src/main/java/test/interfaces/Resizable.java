/*
 * Scales an SVG element so that its size matches the width and height of a ResizeAction. resize
 * reads the current size through the owner's Location query and merges the element's transform
 * list into one matrix. It multiplies the matrix's horizontal and vertical scale entries by
 * requested over current size, then sends a ResizeEvent to this instance's listeners. A shared
 * static listenable gets a creation event for each instance.
 */
package test.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;
import zenlalin.svg.SVGScene;

import event.CreationEvent;
import event.ResizeEvent;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransform;
import org.w3c.dom.svg.SVGTransformList;
import org.w3c.dom.svg.SVGTransformable;

import test.actions.ResizeAction;
import test.queries.Location;

public class Resizable extends SVGActionInterface implements Listenable {
	
	public static final DefaultListenable ResizableListener=new DefaultListenable();

    private DefaultListenable listenableDelegate=new DefaultListenable();
        
    public Resizable(Component ownerComponent) {
        super(ownerComponent);
        ResizableListener.testAndFireEvent(new CreationEvent(EventKind.ResizableCreated,this));
    }

    public Class getAction() {
        return ResizeAction.class;
    }

    public Class[] getScope() {
        return new Class[]{SVGTransformable.class};
    }


    public void doAction(Action action) {
        ResizeAction resize=(ResizeAction) action;
        resize(resize.getWidth(),resize.getHeight());
    }

    protected void resize(double w,double h) {
        Location l=new Location();
        getOwnerComponent().getQueryInterface(Location.class).doQuery(l);
        // Example: a current width of 50 and a requested width of 100 give scaleW 2, so a matrix
        // entry a of 1 becomes 2.
        double scaleW=w/l.getWidth();
        double scaleH=h/l.getHeight();
        SVGTransformable transformable=(SVGTransformable) getWrappedElement();
        SVGTransformList transformList=transformable.getTransform().getBaseVal();
        // consolidate folds every transform in the list into one and returns null when the list is
        // empty.
        SVGTransform transform=transformList.consolidate();
        SVGMatrix matrix;
        if (transform==null){
            // createSVGMatrix yields the identity matrix, so an element without transforms starts
            // unscaled.
            matrix= SVGScene.getInstance().getRootElement().createSVGMatrix();
            transform=transformList.createSVGTransformFromMatrix(matrix);
            // The list keeps a copy of the new transform, whose matrix is the one to scale.
            matrix=transformable.getTransform().getBaseVal().appendItem(transform).getMatrix();
        } else {
            matrix=transform.getMatrix();
        }
        // Only a and d change; the other entries, translation included, stay as they were.
        matrix.setA((float) (matrix.getA()*scaleW));
        matrix.setD((float) (matrix.getD()*scaleH));
        // The event carries the resulting scale factors, not the requested size.
        testAndFireEvent(new ResizeEvent(ownerComponent,matrix.getA(),matrix.getD()));
    }

    public void addListener(Listener l){
    listenableDelegate.addListener(l);
    }

    public void removeListener(Listener l){
    listenableDelegate.removeListener(l);
    }

    public void fireEvent(Event e) throws UncheckedEventException{
    listenableDelegate.fireEvent(e);
    }
    public void checkEvent(Event e){
    listenableDelegate.checkEvent(e);
    }

    public boolean testAndFireEvent(Event e){
    return listenableDelegate.testAndFireEvent(e);
    }

}
