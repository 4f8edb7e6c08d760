/*
 * Wraps an SVG group element describing a link: a curved line plus a start arrow and an end arrow,
 * all held in persistent component variables on the wrapped element. Construction reads the
 * element's attributes. It either resolves an existing line by the id in path or builds a new one
 * from stroke and stroke-width, then resolves the arrows by the ids in arrowStart and arrowEnd and
 * binds each one back to this link. On a line without points, setStartLocation must run before
 * setEndLocation.
 */
package DortaZo;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGComponent;

import ihm04.actions.Translate;
import ihm04.interfaces.ColorPickable;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

import queries.GetOrigin;

import test.interfaces.Locatable;

import utils.ComponentVarPersistant;
import utils.InstanceManager;
import utils.LineDescription;
import utils.ParameterChecker;

/**
 * this class describes a link, ie two arrows and a curveline between these arrows
 * you have to set all the parameters (to be more accurate,
 * two arrows (from which the coordinates will be obtained,
 * and the color settings for the curvedline)
 */
public class Link extends SVGComponent {
    /**
     * Persistent references stored on the wrapped element; the getters cast them to CurvedLine or
     * Arrow, so another component type stored here fails at the cast.
     */
    protected ComponentVarPersistant curvedLine=new ComponentVarPersistant(getWrappedElement(),"Link", "curvedLine");
    protected ComponentVarPersistant startArrow=new ComponentVarPersistant(getWrappedElement(), "Link","startArrow");
    protected ComponentVarPersistant endArrow=new ComponentVarPersistant(getWrappedElement(),"Link", "endArrow");

    public Link(Element wrappedElement) {
        super(wrappedElement);

        new ColorPickable(this);
        new Locatable(this);

        getParameters();
    }

    /**
     * construct the link from the parameters, if the parameters are valid
     */
    private void getParameters() {
        LineDescription lineDescription= new LineDescription();
        InstanceManager im=new InstanceManager();
        Element node=getWrappedElement();
        ParameterChecker pc=new ParameterChecker(node,"Link");
        String path=null;
        // Testing for the attribute node separates an absent path from a present one; only a
        // present one is resolved as an id below.
        if (node.getAttributeNode("path")!=null) {
            path=node.getAttribute("path");
        }
        // Checks the type of the node element
        if(!pc.checkElementType("g"))
            return;

        // Nothing below runs while curvedLine.isFilling() is true; the link then keeps whatever
        // the persistent variables already hold.
        if (!curvedLine.isFilling()) {
            // Gets the curvedLine parameters
            if (path!=null) {
                // get the CurvedLine Component associated to the id
                Component cl=DOMComponent.getFactory().getOwnerComponent((Element)im.getNodeById(path));
                // Types of path Type checking
                if (! (cl instanceof CurvedLine)) throw new RuntimeException("the id in path doesn't point a Path Type :"+path);
                curvedLine.set(cl);
                // The line's back reference is written only when the line's own parentLink is not
                // filling.
                if (! ((CurvedLine)curvedLine.get()).parentLink.isFilling())
                    ((CurvedLine)curvedLine.get()).setParentLink(this);
            } else {
                String strokeColor = pc.getStringAttr("stroke");
                // A missing stroke or stroke-width ends construction early, so no line and no
                // arrows are bound; a non-numeric width makes parseDouble throw
                // NumberFormatException.
                if (strokeColor == null) return;
                lineDescription.setColor(strokeColor);

                String strokeWidth=pc.getStringAttr("stroke-width");
                if (strokeWidth==null) return;
                lineDescription.setWidth(Double.parseDouble(strokeWidth));
                curvedLine.set((CurvedLine)lineDescription.createLine());
                if (! ((CurvedLine)curvedLine.get()).parentLink.isFilling())
                    ((CurvedLine)curvedLine.get()).setParentLink(this);
            }

            if (!startArrow.isFilling()) {
                // Gets the startArrow parameters
                String arrow = pc.getStringAttr("arrowStart");
                // A missing arrowStart returns before arrowEnd is read, so the end arrow and the
                // final placement are skipped too.
                if (arrow == null) return;
                Component a = DOMComponent.getFactory().getOwnerComponent((Element) im.getNodeById(arrow));
                // Types of arrow checking
                if (!(a instanceof Arrow))throw new RuntimeException("the id in arrowStart doesn't point an Arrow Type :"+arrow);
                startArrow.set(a);
                ((Arrow) startArrow.get()).setAttachedLink(this);
                ((Arrow) startArrow.get()).setStartArrow();
            }

            if (!endArrow.isFilling()){
                 // Gets the endArrow parameters
                String arrow = pc.getStringAttr("arrowEnd");
                if (arrow == null) return;
                Component a =DOMComponent.getFactory().getOwnerComponent((Element) im.getNodeById(arrow));
                // Types of arrow checking
                if (!(a instanceof Arrow)) throw new RuntimeException("the id in arrowEnd doesn't point an Arrow Type :"+arrow);
                endArrow.set(a);
                ((Arrow) endArrow.get()).setAttachedLink(this);
                ((Arrow) endArrow.get()).setEndArrow();
            }

            // Only a line loaded from an existing path already has points: the end arrow goes to
            // its last point and the start arrow to its first, and with two or more points neither
            // call adds one.
            if (path!=null) {
                if (!endArrow.isFilling()) {
                    LineDescription ld = ((CurvedLine)curvedLine.get()).getLineDescription();
                    Point2D pt=ld.getPoint(ld.getPath().size()-1);
                    setEndLocation(pt);
                }
                if (!startArrow.isFilling()) {
                    Point2D pt=((CurvedLine)curvedLine.get()).getLineDescription().getPoint(0);
                    setStartLocation(pt);
                }
            }
        }
    }

    /**
     * set the Location of the starting Arrow
     * @param point the new location
     */
    public void setStartLocation(Point2D point) {
        // Moves the start arrow so its origin lands on point: with origin (10, 5) and point (30,
        // 20) the translation is (20, 15).
        Arrow a=(Arrow)startArrow.get();
        GetOrigin l = new GetOrigin();
        a.getQueryInterface(GetOrigin.class).doQuery(l);
        Translate t = new Translate(point.getX() - l.getX(), point.getY() - l.getY());
        a.getActionInterface(Translate.class).doAction(t);
        // On an empty path the point becomes the line's first point; otherwise only the arrow
        // moves.
        if(((CurvedLine)curvedLine.get()).getLineDescription().getPath().isEmpty()){
            ((CurvedLine)curvedLine.get()).addPoint(point);
        }
        a.adjustArrow();
    }

    /**
     * set the Location of the ending Arrow
     * @param point the new location
     */
    public void setEndLocation(Point2D point) {
        Arrow a=(Arrow)endArrow.get();
        GetOrigin l = new GetOrigin();
        a.getQueryInterface(GetOrigin.class).doQuery(l);
        Translate t = new Translate(point.getX() - l.getX(), point.getY() - l.getY());
        a.getActionInterface(Translate.class).doAction(t);
        // Path size decides: 0 prints an error and returns after the arrow was already translated
        // but before adjustArrow; 1 appends point as the second point; 2 or more leaves the line
        // unchanged.
        int size = ((CurvedLine)curvedLine.get()).getLineDescription().getPath().size();
        if(size < 2){
            if(size==0){
            System.err.println("Link : you have to set the StartLocationFirst");
            return;
         }
            ((CurvedLine)curvedLine.get()).addPoint(point);
        }
        a.adjustArrow();
    }

    /**
     * These setters only replace the stored reference; unlike getParameters they do not bind the
     * arrow or line back to this link.
     */
    public CurvedLine getCurvedLine() { return (CurvedLine) curvedLine.get(); }
    public void setCurvedLine(CurvedLine curvedLine) { this.curvedLine.set(curvedLine); }

    public Arrow getEndArrow() { return (Arrow) endArrow.get(); }
    public void setEndArrow(Arrow endArrow) { this.endArrow.set(endArrow); }

    public Arrow getStartArrow() { return (Arrow) startArrow.get(); }
    public void setStartArrow(Arrow startArrow) { this.startArrow.set(startArrow); }
}
