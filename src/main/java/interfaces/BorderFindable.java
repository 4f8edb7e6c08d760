/*
 * Answers GetBorder queries for locatable SVG elements: the border points come from
 * PointsDecomposer, and the location is the element's local origin mapped to global coordinates.
 */
package interfaces;

import zenlalin.Component;
import zenlalin.Query;
import zenlalin.svg.SVGQueryInterface;
import zenlalin.svg.SVGScene;

import java.awt.geom.Point2D;
import java.util.List;

import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGLocatable;

import queries.GetBorder;

import utils.PointsDecomposer;

public class BorderFindable extends SVGQueryInterface {

	public BorderFindable (Component c){
		super(c);
	}

	
	public Class getQuery() { return GetBorder.class;}

	public Class[] getScope() {
		return new Class[]{SVGLocatable.class};
	}

	public synchronized void doQuery(Query q) {
		GetBorder gb = (GetBorder) q;
		gb.setPoints(getPoints(getWrappedElement()));
		gb.setLocation(getLocation());
	}

	private Point2D getLocation(){
		GraphicsNode gn = SVGScene.getInstance().getGVTNode(getWrappedElement());
		Point2D ret = new Point2D.Double();
		// Mapping (0,0) through the node's global transform gives where the local origin sits in
		// the scene; an element under translate(30,40) inside a group under translate(10,0) gives
		// (40,40).
		gn.getGlobalTransform().transform(new Point2D.Double(0,0),ret);
		return ret;
	}


	private List getPoints(Element node){
		return PointsDecomposer.getPoints(node);
	}





}
