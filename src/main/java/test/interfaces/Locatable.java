/*
 * Answers Location queries for an SVG element with the bounding box of its rendered outline in
 * global coordinates, taken from the scene's graphics node. Each new instance is announced through
 * the shared static LocatableListener, and Listenable calls go to a per-instance delegate.
 */
package test.interfaces;

import zenlalin.Component;
import zenlalin.Query;
import zenlalin.svg.SVGQueryInterface;
import zenlalin.svg.SVGScene;

import event.CreationEvent;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGLocatable;

import test.queries.Location;

public class Locatable extends SVGQueryInterface implements Listenable
{

    public final static DefaultListenable LocatableListener = new DefaultListenable();

    private DefaultListenable listenableDelegate = new DefaultListenable();
    
    public Locatable(Component ownerComponent) {
        super(ownerComponent);
 
        LocatableListener
                .testAndFireEvent(new CreationEvent(EventKind.LocatableCreated,
                        this));
    }
 
    public Class getQuery() {
        return Location.class;
    }

    public Class[] getScope() {
        return new Class[]{SVGLocatable.class};
    }
    
    /**
     * Synchronized, so concurrent queries on the same instance run one at a time.
     */
    public synchronized void doQuery(Query query) 
    {
        Location l = (Location) query;

        GraphicsNode gn = SVGScene.getInstance().getGVTNode(getWrappedElement());
                
        Shape s = null;
        int i = 0;
        // retry the outline computation; after too many failures
        // the location is reported as -1
        do {
            try {
                i++;
                // The outline is passed through the node's global transform before its bounds are
                // taken, so the transforms of enclosing groups are included.
                s = gn.getGlobalTransform().createTransformedShape(gn.getOutline());
            } catch (RuntimeException e) {
                s = null;
                // Attempts count from i = 1, so the 1001st failing attempt writes -1 into all four
                // fields and returns. A null graphics node fails every attempt in the same way.
                if (i > 1000) {
                    l.setX(-1.0d);
                    l.setY(-1.0d);
                    l.setWidth(-1.0d);
                    l.setHeight(-1.0d);
                    return;
                }
            }
        } while (s==null);
        // An axis-aligned box: for a rotated shape it covers more than the shape itself.
        Rectangle2D bounds = s.getBounds2D();
        
        l.setX(bounds.getX());
        l.setY(bounds.getY());
        l.setWidth(bounds.getWidth());
        l.setHeight(bounds.getHeight());
    }

    // from listenable 
    //
    
    public void addListener(Listener l) 
    {
        listenableDelegate.addListener(l);
    }

    public void removeListener(Listener l) 
    {
        listenableDelegate.removeListener(l);
    }

    public void fireEvent(Event e) throws UncheckedEventException 
    {
        listenableDelegate.fireEvent(e);
    }

    public void checkEvent(Event e) 
    {
        listenableDelegate.checkEvent(e);
    }

    public boolean testAndFireEvent(Event e)
    {
        return listenableDelegate.testAndFireEvent(e);
    }    
}
