/*
 * Wraps an SVG arrow that sits at one end of a Link's curved line and keeps that end aimed along
 * the curve. The constructor registers the arrow's behaviour interfaces and reads its local anchor
 * point from the ax and ay attributes. Which end the arrow is on and which link it belongs to are
 * kept in persistent variables on the wrapped element. setStartArrow or setEndArrow must be
 * called, and a link attached, before adjustArrow is called: adjustArrow turns the arrow toward
 * the nearest curve handle, then moves the line's end point onto the arrow's transformed anchor.
 */
package DortaZo;

import actions.DirectionAdjust;

import zenlalin.svg.SVGComponent;

import interfaces.ArrowBorderSlidable;
import interfaces.DirectionAdjustable;
import interfaces.OriginGettable;
import interfaces.Stickable;
import interfaces.Translatable;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransformable;

import test.interfaces.Locatable;
import test.interfaces.Selectable;

import utils.ComponentVarPersistant;
import utils.IntVarPersistant;
import utils.ParameterChecker;

public class Arrow extends SVGComponent
{

	
	/* variables de classe à persistance nécessaire*/
	protected final IntVarPersistant position = new IntVarPersistant(getWrappedElement(),"Arrow","position");
	/**
	 * Persistent position: 0 marks the start arrow, 1 the end arrow, and an unset value makes
	 * isStartArrow and isEndArrow throw.
	 */
	protected final ComponentVarPersistant attachedLink = new ComponentVarPersistant(getWrappedElement(),"Arrow","attachedLink");

	
	/**
	 * Anchor point in the arrow's own coordinates; it stays null unless both ax and ay are
	 * present.
	 */
	protected Point2D.Double linkAnchor;
	
	
	public Arrow(Element wrappedElement)
	{
		super(wrappedElement);
		
		new Locatable(this);
		
		//pour être attaché à un lien
		new ArrowBorderSlidable(this);

		new Selectable(this);
		
		
		new Translatable(this);
		
		new DirectionAdjustable(this);

		new OriginGettable(this);
		
		new Stickable(this);

		//récupère les parametres
		getParameters();
		
	}
	
	
	/*
	 *	parametres recherches pour la creation de cette classe :
	 *  
	 *  ( attribut dans la balise Arrow )
	 *  ax =>	coordonnée x du point d'ancrage de la ligne si l'on est des points de vue de l'origine
	 *  		de la fleche
	 *  ay =>	coordonnée y du point d'ancrage de la ligne
	 *  
	 */
	private void getParameters()
	{
		Element node = this.getWrappedElement();
		
		ParameterChecker pc = new ParameterChecker(node, "Arrow");
		
		String ax = pc.getStringAttr("ax");
		// Missing ax or ay leaves linkAnchor unset, so no partial point is ever built.
		if (ax==null) return;
		
		String ay = pc.getStringAttr("ay");
		if (ay==null) return;

		
		linkAnchor = new Point2D.Double(Double.parseDouble(ax),Double.parseDouble(ay));
		
	
		
	}
	

	/////////////////
	
	public Link getAttachedLink() {return (Link)attachedLink.get();}
	public void setAttachedLink(Link attachedLink) {this.attachedLink.set(attachedLink);}
	
	

	public Point2D getLinkAnchorLocation(){
		// A translate(0,0) is added when there is no transform attribute, so consolidate always
		// has an entry to merge into one matrix.
		SVGTransformable transformable= (SVGTransformable)getWrappedElement();
		//handle null transform..
		if (((Element)transformable).getAttributeNode("transform")==null ){
			((Element)transformable).setAttribute("transform","translate(0,0)");
		}
		SVGMatrix matrix = transformable.getTransform().getBaseVal().consolidate().getMatrix();	
		

		return getLinkAnchorLocation(matrix);
	}
	
	public Point2D getLinkAnchorLocation( SVGMatrix matrix ){
		// Applies the affine matrix to the local anchor, x' = a*x + c*y + e and y' = b*x + d*y +
		// f; with translate(10,20) and anchor (3,4) this gives (13,24).
		return new Point2D.Double(  matrix.getA()*linkAnchor.getX() + matrix.getC() * linkAnchor.getY() + matrix.getE(),
									matrix.getB()*linkAnchor.getX() + matrix.getD() * linkAnchor.getY() + matrix.getF() );

	}
	
	
	
	
	/* ajuste la direction de la fleche pour être tangente au lien */
	public void adjustArrow(){
		if (!hasLink()) {
			System.err.println("the arrow doesn't have any Link attached.. can't adjust Direction !");
			return;
		}
		
		if (isStartArrow()){
			// A single-point path has no handle to aim at, so nothing is adjusted.
			if (((Link)attachedLink.get()).getCurvedLine().getLineDescription().getPath().size()>1){
				
				// The start arrow aims at handle 1, which controls the first segment, then pins
				// point 0 onto its anchor.
				Point2D hn = ((Link)attachedLink.get()).getCurvedLine().getLineDescription().getHandle(1);
				getActionInterface(DirectionAdjust.class).doAction(new DirectionAdjust((float)(hn.getX()),(float)(hn.getY())));
				
				((Link)attachedLink.get()).getCurvedLine().setPoint(0,getLinkAnchorLocation());
			}
		}
		else if (isEndArrow()){
			if (((Link)attachedLink.get()).getCurvedLine().getLineDescription().getPath().size()>1){
				
				// The end arrow aims at the last handle (index size-1) and pins the last point, so
				// with three points it uses handle 2 and point 2.
				Point2D hn = ((Link)attachedLink.get()).getCurvedLine().getLineDescription().getHandle( ((Link)attachedLink.get()).getCurvedLine().getLineDescription().getPath().size()-1);
				getActionInterface(DirectionAdjust.class).doAction(new DirectionAdjust((float)(hn.getX()),(float)(hn.getY())));
				
				((Link)attachedLink.get()).getCurvedLine().setPoint(((Link)attachedLink.get()).getCurvedLine().getLineDescription().getPath().size()-1,getLinkAnchorLocation());
			}
		}
		
		
	}
	
	
	
	public boolean hasLink(){return attachedLink.isSet();}
	
	public void setStartArrow(){
		position.set(0);
	}
	
	
	public void setEndArrow(){
		position.set(1);
	}
	
	
	public boolean isStartArrow(){
		if (!position.isSet()) throw new RuntimeException("you're trying to know if the arrow is a startArrow or an endArrow, but this information hasn't been defined !");
		if (position.get()==0) return true;
		else return false;
	}
	
	
	public boolean isEndArrow(){
		if (!position.isSet()) throw new RuntimeException("you're trying to know if the arrow is a startArrow or an endArrow, but this information hasn't been defined !");
		if (position.get()==1) return true;
		else return false;
	}
	
}
