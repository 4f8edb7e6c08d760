/*
 * Wraps an SVG path element and keeps a LineDescription of its points, curve handles, colour and
 * width in step with the path's d attribute. The description is built from the stroke,
 * stroke-width and d attributes. Unless a parent link is being filled, a draggable LineHandle is
 * then created for every curved segment. Every method that changes the description rewrites d
 * afterwards. setHandle also moves the matching LineHandle and, at the first or last handle, asks
 * the parent Link's start or end Arrow to re-aim.
 */
package DortaZo;

import zenlalin.svg.SVGComponent;

import java.awt.geom.Point2D;

import org.apache.batik.dom.svg.SVGOMPathElement;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransformable;

import test.interfaces.Deletable;
import test.interfaces.Selectable;

import utils.ComponentVarPersistant;
import utils.HandleDescription;
import utils.LineDescription;
import utils.ParameterChecker;

public class CurvedLine extends SVGComponent{
	
	
	
	protected LineDescription lineDescription=null;
	
	
	
	protected ComponentVarPersistant parentLink =new ComponentVarPersistant(getWrappedElement(),"CurvedLine","parentLink");
	
	
	public CurvedLine(Element wrappedElement){
		super(wrappedElement);
		
		new Selectable(this);
		
		new Deletable(this);
		
		getParameters();
	}
	
	
	private void getParameters(){

		lineDescription = new LineDescription();
		
		ParameterChecker pc = new ParameterChecker(getWrappedElement(),"CurvedLine");
		
		
		String stroke = pc.getStringAttr("stroke");
		lineDescription.setColor(stroke);
		
		
		String strokeWidth = pc.getStringAttr("stroke-width");
		// stroke-width is required: Double.parseDouble rejects a missing or non-numeric value by
		// throwing.
		lineDescription.setWidth(Double.parseDouble(strokeWidth));
		
		
		String path = pc.getStringAttr("d");
		lineDescription.setPathString(path);
		
		
		//if a parentLink is being filled, then we dont need to create Handles..
		if (parentLink.isFilling()) return;
		
		//sinon, on va initialiser des lineHandles.
		
		
		if (lineDescription.getPath().isEmpty()) return;
		
		// A path of n points has n-1 segments, so indices 0 to n-2 are visited; with three points,
		// handles 1 and 2 get LineHandles.
		for (int i = 0; i < lineDescription.getPath().size()-1; i++) {
			createHandle(i);
		}
		
		
	}
	
	
	/*
	 * la description de la Ligne change souvent, et il faut la répercuter dans le SVG dom
	 */
	protected void synchronizePathAttribute(){
		SVGOMPathElement p = (SVGOMPathElement)(getWrappedElement());
		p.setAttribute("d",lineDescription.getPathString());
	}
	
	/*
	 * instancie une lineHandle (disque glissable)
	 * et l'associe a la handle de la description de la ligne
	 * pour assurer la synchro avec la transformation de 
	 * position
	 */
	protected void createHandle(int i){
		
		// Valid segment indices run from 0 to size-2; the handle for segment i is stored at
		// description index i+1.
		if (lineDescription.getPath().size()-1<= i){
			throw new RuntimeException("trying to create an Handle with an index out of range ("+new Integer(i).toString()+")");
		}
		// A null handle marks a straight segment, which gets no LineHandle.
		if (lineDescription.getHandle(i+1) == null){
			System.err.println("you want to create a LineHandle on a index corresponding to part of the line that is not supposed to be curved ! does nothing...");
			return;
		}
		
		
		
		//place le disque sur la handle de la description
		Point2D hn = lineDescription.getHandle(i+1);
		
		System.out.println("creating handle...");
		
		LineHandle lineHandle = (LineHandle)new HandleDescription(hn,5,1,"darkseagreen","black","2,2").createCircle();

		SVGTransformable transformable = (SVGTransformable)lineHandle.getWrappedElement();
		
		if( ((Element)transformable).getAttributeNode("transform")==null ){
			((Element)transformable).setAttribute("transform","translate(0,0)");
		}
		// Writes the handle position into the e and f translation terms, placing the circle at hn.
		SVGMatrix matrix = transformable.getTransform().getBaseVal().consolidate().getMatrix();
		matrix.setE((float)hn.getX());
		matrix.setF((float)hn.getY());
		
		lineHandle.setAttachedLine( this );
		
		
		
		// Binds the circle to description index i+1, so setHandle(i+1, ...) can find and move it
		// later.
		lineDescription.setLineHandle(i+1,lineHandle);
		
		
		//on synchronise!
		SVGOMPathElement p = (SVGOMPathElement)(getWrappedElement());
		p.setAttribute("d",lineDescription.getPathString());
		
		
	}
	
	
	
	/*
	 * permet d'ajouter au lineDescription un nouveau point en fin de ligne
	 */
	public int addPoint(Point2D pt){
		int index;
		
		//si vide
		if( lineDescription.getPath().size() == 0 ){
			// The first point starts no segment, so it gets neither a handle nor a LineHandle.
			index = lineDescription.addPoint(pt,null,null);
			
			//on synchronise !
			synchronizePathAttribute();
			
		}
		else {
			Point2D pt0 = lineDescription.getPoint( lineDescription.getPath().size()-1);
			// A new segment starts straight-looking, with its handle at the midpoint; adding
			// (10,4) after (0,0) puts the handle at (5,2).
			Point2D hn = new Point2D.Double((pt0.getX()+pt.getX())/2,(pt0.getY()+pt.getY())/2); 
			index = lineDescription.addPoint(pt,hn,null);
			
			// The handle was stored at the new point's index, and createHandle(index-1) reads
			// handle index, so the two line up.
			createHandle(index-1);
			
			synchronizePathAttribute();
		}	
		return index;
	}
	
	
	
	public void setPoint(int index, Point2D pt){
		if (lineDescription==null){
			System.err.println("the points description of the link Component hasn't been set");
			return;
		}
		lineDescription.setPoint(index,pt);
		
		
		
		//on synchronise !
		synchronizePathAttribute();
	}
	
	
	/*
	 * change la description de la handle et déplace la lineHandle correspondante
	 */
	public void setHandle(int index, Point2D hn){
		if (lineDescription==null){
			System.err.println("the points description of the link Component hasn't been set");
			return;
		}

		lineDescription.setHandle(index,hn);
		

		//on synchronise !
		SVGOMPathElement p = (SVGOMPathElement)(getWrappedElement());
		p.setAttribute("d",lineDescription.getPathString());
		
		//et on modifie la position de la handle..
		LineHandle handle = lineDescription.getLineHandle(index);
		
		SVGTransformable transformable = (SVGTransformable)handle.getWrappedElement();
		
		if( ((Element)transformable).getAttributeNode("transform")==null ){
			((Element)transformable).setAttribute("transform","translate(0,0)");
		}
		SVGMatrix matrix = transformable.getTransform().getBaseVal().consolidate().getMatrix();
		matrix.setE((float)hn.getX());
		matrix.setF((float)hn.getY());
		
		
		// Handle 1 shapes the first segment, next to the start arrow; on a two-point path it is
		// also the last handle, so both arrows are re-aimed.
		if (index==1){
			Link link = (Link)parentLink.get();
			if (link.getStartArrow() == null ) {
				System.err.println("There is no start Arrow attached !");
				// Returning here also skips the end-arrow check below.
				return;
			}
			((Link)parentLink.get()).getStartArrow().adjustArrow();
		}
		
		if (index==lineDescription.getPath().size()-1){
			if (((Link)parentLink.get()).getEndArrow()==null ){
				System.err.println("There is no end Arrow attached !");
				return;
			}
			((Link)parentLink.get()).getEndArrow().adjustArrow();
		}
		
		
	}
	
	
	
	/////////////////
	
	
	public LineDescription getLineDescription() {
		return lineDescription;
	}
	public void setLineDescription(LineDescription lineDescription) {
		this.lineDescription = lineDescription;
		
		// Replacing the description rewrites d at once, so the drawn path follows the new points.
		synchronizePathAttribute();
	}
	
	public Link getParentLink(){return (Link)parentLink.get();}
	public void setParentLink(Link parentLink){
		this.parentLink.set(parentLink);}
	
}
