/*
 * Answers GetOrigin queries with the global coordinates of an element's local origin, found by
 * mapping (0,0) through the global transform of the element's rendering node.
 */
package interfaces;

import zenlalin.Component;
import zenlalin.Query;
import zenlalin.svg.SVGQueryInterface;
import zenlalin.svg.SVGScene;

import java.awt.geom.Point2D;

import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGLocatable;

import queries.GetOrigin;

public class OriginGettable extends SVGQueryInterface {
	
	/** Liste des types d'objets SVG supportés */
	public static final String[] acceptedTypes = new String[] {"polygon", "rect", "circle", "line"};
	
	/** Nombre de points par cercle */
	final int numberCircleSteps = 16;
	
	public OriginGettable(Component c){
		super(c);
	}
	

	
	public Class getQuery() { return GetOrigin.class;}

	public Class[] getScope() {
		return new Class[]{SVGLocatable.class};
	}

	public synchronized void doQuery(Query q) {
		GetOrigin go = (GetOrigin) q;
		GraphicsNode gn = SVGScene.getInstance().getGVTNode(getWrappedElement());

		// origine du repère local exprimée dans le repère global
		Point2D.Double ret = new Point2D.Double();
		// Only transforms move the origin: a circle at cx=50 with no transform on it or its
		// parents still gives (0,0).
		gn.getGlobalTransform().transform(new Point2D.Double(0,0),ret);
		go.setX(ret.getX());
		go.setY(ret.getY());


	}



}
