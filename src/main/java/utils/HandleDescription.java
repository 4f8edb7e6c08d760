/*
 * Turns a stored circle description (center, radius, stroke width, fill, stroke color, optional
 * dash array) into a circle Component added to the current SVG scene. The constructors only copy
 * their arguments into fields; createCircle reads them into template properties, builds the
 * element with CircleTemplate and appends it to the document root.
 */
package utils;

import zenlalin.Component;
import zenlalin.svg.SVGScene;

import java.awt.geom.Point2D;

import org.w3c.dom.svg.SVGSVGElement;

import templates.CircleTemplate;

import test.templates.DefaultSVGTemplateProperties;
import test.templates.SVGTemplateProperties;
import test.templates.SVGTemplatePropertyException;

public class HandleDescription {
	
	protected Point2D center = null;
	protected double radius = 1;
	protected double strokeWidth;
	protected String fill;
	protected String strokeColor;
	/**
	 * Stays null with the five-argument constructor; createCircle then sends an empty dash array.
	 */
	protected String strokeDashArray = null;
	protected double width = -1;
	
	public HandleDescription(Point2D center,double radius,double strokeWidth,String fill,String strokeColor) {
		this.center=center;this.radius=radius;this.strokeWidth=strokeWidth;this.fill=fill;this.strokeColor=strokeColor;
	}
	
	public HandleDescription(Point2D center,double radius,double strokeWidth,String fill,String strokeColor,String strokeDashArray) {
		this.center=center;this.radius=radius;this.strokeWidth=strokeWidth;this.fill=fill;this.strokeColor=strokeColor;this.strokeDashArray=strokeDashArray;
	}
	
	/**
	 * Needs a non-null center and a loaded scene canvas; each call builds and appends a new
	 * element.
	 */
	public Component createCircle() {
		SVGTemplateProperties p = new DefaultSVGTemplateProperties();
		p.set("cx", new Double(center.getX()));
		p.set("cy", new Double(center.getY()));
		p.set("r", new Double(radius));
		p.set("fill", fill);
		p.set("stroke-width", new Double(strokeWidth));
		p.set("stroke", strokeColor);
		if (strokeDashArray == null) p.set("stroke-dasharray","");
		else p.set("stroke-dasharray", strokeDashArray);
    SVGSVGElement root = SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement();
    Component s = null;
    try {
    	CircleTemplate t = new CircleTemplate(); 
    	// Every circle built here gets the class DortaZo.LineHandle.
    	t.setClasse("DortaZo.LineHandle");
    	// createElement returns an array; only its first Component is kept.
    	s = t.createElement(root,p)[0];
    } catch (SVGTemplatePropertyException e) {e.printStackTrace(); throw new RuntimeException("Problem creating the circle of a handle", e);}
    root.appendChild(s.getWrappedElement());
    System.out.println("New element created  "+s);
    return s;
	}

}
