/*
 * Carries out Position actions on an SVG element that supports transforms. It writes the requested
 * coordinates straight into the translation part of the element's transform, then reports the new
 * position. Each instance announces its creation on the shared static listenable. Position events
 * go to a per-instance delegate, which also backs every Listenable method.
 */
package interfaces;

import actions.Position;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import event.CreationEvent;
import event.PositionEvent;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGAnimatedTransformList;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransform;
import org.w3c.dom.svg.SVGTransformList;
import org.w3c.dom.svg.SVGTransformable;

public class Positionable
	extends SVGActionInterface
    implements Listenable
{
    /**
     * Shared by all instances; every constructor fires a PositionableCreated event on it, so
     * listeners registered here learn about each new instance.
     */
    public static final DefaultListenable PositionableListener
        = new DefaultListenable();
    private DefaultListenable listenableDelegate;

    public Positionable(Component ownerComponent)
    {
        super(ownerComponent);
        this.listenableDelegate = new DefaultListenable();
        
        PositionableListener.testAndFireEvent
            (new CreationEvent(EventKind.PositionableCreated, this));
    }

    public Class getAction()
    {
        return Position.class;
    }

    public Class[] getScope()
    {
        return new Class[] { SVGTransformable.class };
    }

    public void doAction(Action action)
    {
        Position pos = (Position) action;
        
        SVGTransformable transformable =
            (SVGTransformable) this.getWrappedElement();
        if(transformable == null)
        {
            System.err.println("L'objet n'est pas transformable");
            return;
        }
        
        // Without a transform attribute the transform list could be empty; seeding translate(0,0)
        // gives consolidate() a transform to return, so the matrix read below exists.
        if(((Element) transformable).getAttributeNode("transform") == null)
        {
            ((Element) transformable).setAttribute("transform", "translate(0,0)");
        }
        
        // Récupération de la matrice de transformation
		SVGAnimatedTransformList satl = transformable.getTransform();
		SVGTransformList stl = satl.getBaseVal();
		SVGTransform st = stl.consolidate();
		SVGMatrix matrix = st.getMatrix();
		
		// E and F are the translation components of the matrix, so the position is absolute rather
		// than added: with a current translate(5,5) and a Position of (30,40), the element ends at
		// E=30, F=40, while any scale or rotation held in the other components is kept.
		matrix.setE( (float) pos.getX() );
		matrix.setF( (float) pos.getY() );
        
        // Fired after the matrix has been updated, on this instance's delegate rather than on the
        // static listenable.
        this.testAndFireEvent(new PositionEvent(this.ownerComponent,
                pos.getX(), pos.getY()));
    }

    public void undoActions(Action[] action)
    {
        
    }

    public void redoActions(Action[] action)
    {
        
    }

    public void addListener(Listener l) { this.listenableDelegate.addListener(l); }
    public void removeListener(Listener l) { this.listenableDelegate.removeListener(l); }
    public void fireEvent(Event e) throws UncheckedEventException { this.listenableDelegate.fireEvent(e); }
    public void checkEvent(Event e) { this.listenableDelegate.checkEvent(e); }
    public boolean testAndFireEvent(Event e) { return this.listenableDelegate.testAndFireEvent(e); }
}
