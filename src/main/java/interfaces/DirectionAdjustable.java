/*
 * Turns an SVG element to face a target point: a DirectionAdjust action supplies the point, the
 * element's origin comes from its GetOrigin query, and the rotation part of its consolidated
 * transform matrix is rewritten. Each instance announces its creation on a class-wide listenable
 * and reports each new angle to its own listeners through a per-instance delegate.
 */
package interfaces;

import actions.DirectionAdjust;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import event.CreationEvent;
import event.DirectionAdjustEvent;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import org.w3c.dom.svg.SVGAnimatedTransformList;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransform;
import org.w3c.dom.svg.SVGTransformList;
import org.w3c.dom.svg.SVGTransformable;

import queries.GetOrigin;

public class DirectionAdjustable extends SVGActionInterface implements Listenable{

        /**
         * Shared by all instances; in this class it carries only the creation events fired from
         * the constructor.
         */
        public static final DefaultListenable DirAdjListener = new DefaultListenable();
        private DefaultListenable listenableDelegate = new DefaultListenable();

	public DirectionAdjustable (Component c){
		super(c);
                DirAdjListener.testAndFireEvent(new CreationEvent(EventKind.DirectionAdjustableCreated,this));
        }
        
	public Class getAction() { return DirectionAdjust.class;}

	public Class[] getScope() {
		return new Class[]{SVGTransformable.class};
	}

	public void doAction(Action a) {
		DirectionAdjust da = (DirectionAdjust)a;

		setDirectionFromVector(da.getPosX(), da.getPosY());
	}


	public void undoActions(Action [] as) {
	}

	public void redoActions(Action [] as) {
	}

	protected void setDirectionFromVector(double x,double y){
		SVGTransformable transformable = (SVGTransformable)getWrappedElement();
		if (transformable == null) {
			System.err.println("L'objet n'est pas transformable");
			return;
		}

        GetOrigin gori = new GetOrigin();
        if (!getOwnerComponent().canDoQuery(GetOrigin.class)){
            System.err.println("Le composant suivant doit implémenter 'OriginGettable'");
            getOwnerComponent().toString();
            return;
        }
        getOwnerComponent().getQueryInterface(GetOrigin.class).doQuery(gori);
        // A target on the origin itself gives no direction and leaves the orientation unchanged.
        if(x == gori.getX() && y == gori.getY()) return;
        
        // atan only spans -pi/2 to pi/2, so the factor below supplies the half-turn for targets on
        // the left. A target straight above or below divides by zero and atan yields ±pi/2: with
        // origin (0,0) and target (0,5) the ratio is -5/0, alpha is -pi/2, and with factor -1 the
        // matrix becomes a quarter-turn towards +y.
        double alpha = Math.atan((gori.getY()-y)/(gori.getX()-x));
        
        SVGAnimatedTransformList satl = transformable.getTransform();
        SVGTransformList stl = satl.getBaseVal();
        SVGTransform st = stl.consolidate();
        SVGMatrix matrix = st.getMatrix();
        
        float factor;
        
        if(x <= gori.getX()) factor = -1;
        else factor = 1;

        // Only a to d are written, so the translation in e and f is kept; origin (0,0) and target
        // (-1,0) give alpha 0 and factor -1, so a=-1 and d=-1, a half-turn.
        matrix.setA(factor*(float)Math.cos(alpha));
        matrix.setB(factor*(float)Math.sin(alpha));
        matrix.setC(-factor*(float)Math.sin(alpha));
        matrix.setD(factor*(float)Math.cos(alpha));
        
        testAndFireEvent(new DirectionAdjustEvent(ownerComponent,alpha));
        
}

        public void addListener(Listener l) {
            listenableDelegate.addListener(l);
        }
        public void removeListener(Listener l){
            listenableDelegate.removeListener(l);
        }
        public void fireEvent(Event e)throws UncheckedEventException{
           listenableDelegate.fireEvent(e);
        }
        public void checkEvent(Event e){
            listenableDelegate.checkEvent(e);
        }
        public boolean testAndFireEvent(Event e) {
            return listenableDelegate.testAndFireEvent(e);
        }
}
