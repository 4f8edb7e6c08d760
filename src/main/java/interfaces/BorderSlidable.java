package interfaces;

import DortaZo.Arrow;
import DortaZo.Link;

import actions.BorderSlide;
import actions.Stick;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGScene;

import ihm04.actions.Translate;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGTransformable;

import queries.GetBorder;
import queries.GetOrigin;

import test.listeners.SVGListenableActionInterface;
import test.queries.Location;

import utils.ComponentVarPersistant;

/**
 * Moves a component along a border described as a closed list of points. The owner must answer
 * Location queries. putOnBorder also casts the owner to Arrow.
 */
public abstract class BorderSlidable extends SVGListenableActionInterface {
	List points = null;

       protected ComponentVarPersistant attachedComponent = new ComponentVarPersistant(getWrappedElement(), "BorderSlidable","attachedComponent");

	//creator
     public BorderSlidable (Component c ){
         super(c);
         if(! c.canDoQuery(Location.class))
             throw new RuntimeException("a border slidable must be locatable");
     }

	public Class getAction() { return BorderSlide.class;}

    public Class[] getScope() {
        return new Class[]{SVGTransformable.class};
    }

    public void act(Action a) {

        BorderSlide bs = (BorderSlide) a;
        // The origin, where the link end is put, is sampled before and after the move, so the
        // action stores the real displacement for undo and redo.
        Point2D sl = getOrigin();
        points = bs.getBorder();
        List currentPointPair = getLinePairFromIndex(getNearestPointIndex(bs.getPosX(), bs.getPosY()));
        Point2D pointOnBorder = getNearestPointFromLinePair(currentPointPair, bs.getPosX(), bs.getPosY());
        // Border points are relative to the action's loc point. The nearest border point is
        // shifted by it to get the final position.
        putOnBorder(pointOnBorder.getX(), pointOnBorder.getY(), new Point2D.Double(bs.getLocX(), bs.getLocY()));
        Point2D el = getOrigin();
        bs.setDeltaX(el.getX()-sl.getX());
        bs.setDeltaY(el.getY()-sl.getY());
    }

    public void undo(Action [] as) {
        Translate t = sumTranslates(as);
        // The negated total of the displacements is applied from the current origin, the point the
        // link end is set to.
        putOnBorder(-t.getDeltaX(), -t.getDeltaY(), getOrigin());
    }

    public void redoActions(Action [] as) {
        Translate t = sumTranslates(as);
        putOnBorder(t.getDeltaX(), t.getDeltaY(), getOrigin());
    }

    private Point2D getOrigin() {
        GetOrigin o = new GetOrigin();
        getOwnerComponent().getQueryInterface(GetOrigin.class).doQuery(o);
        return new Point2D.Double(o.getX(), o.getY());
    }

    /**
     * Any arrow that is not a start arrow moves the link end. Coordinates pass through float, so
     * they lose precision beyond float range.
     */
    protected void putOnBorder(double diffX, double diffY, Point2D startPoint){        
        Link link = ((Arrow)getOwnerComponent()).getAttachedLink();
        Arrow arrow = (Arrow) getOwnerComponent();
        if(arrow.hasLink()){
            if(arrow.isStartArrow()){
                link.setStartLocation(new Point2D.Double((float)(diffX+startPoint.getX()),(float)(diffY+startPoint.getY())));
            }
            else{
                link.setEndLocation(new Point2D.Double((float)(diffX+startPoint.getX()),(float)(diffY+startPoint.getY())));
            }
        }
    }

    /**
     * Sums the displacements the BorderSlide actions recorded. An empty array gives Translate(0,0).
     */
    protected Translate sumTranslates(Action [] as) {
        float dx = 0;
        float dy = 0;

        for (int a = 0; a < as.length; a++) {
            BorderSlide e = (BorderSlide) as[a];

            dx+=e.getDeltaX();
            dy+=e.getDeltaY();

        }

        return new Translate(dx, dy);
    }

    /**
     * Ties keep the earlier index because the comparison is strict. An empty point list returns 0.
     */
    private int getNearestPointIndex(double px, double py){
        double dstMin = Double.MAX_VALUE;
        int iMin = 0;
        for(int x=0;x<points.size();x++){
            double dst = ((Point2D.Double) points.get(x)).distance(px, py);
            if(dst < dstMin){
                dstMin = dst;
                iMin = x;
            }
        }
        return iMin;
    }

    private Point2D getNearestPointFromLinePair(List pair, double px, double py){
        Line2D theLine1 = (Line2D) pair.get(0);
        Line2D theLine2 = new Line2D.Double();
        if(pair.size() > 1) theLine2 = (Line2D) pair.get(1);
        // Of the two segments around the nearest vertex, the one closer to the point is kept.
        if(pair.size() > 1 && theLine1.ptSegDist(px, py) > theLine2.ptSegDist(px, py)){
            theLine1 = theLine2;
        }
        //Situation 1: la projection du point tombe hors du segment : extremite la plus proche
        if(theLine1.ptLineDist(px, py) < theLine1.ptSegDist(px, py)){
            if(theLine1.getP1().distance(px, py) > theLine1.getP2().distance(px, py)){
                return theLine1.getP2();
            }else{
                return (theLine1.getP1());
            }
        }
        //Situation 2: la projection du point tombe entre p1 et p2 (perpendiculaire)
        else{ 
            double px1 = theLine1.getP1().getX();
            double py1 = theLine1.getP1().getY();
            double px2 = theLine1.getP2().getX();
            double py2 = theLine1.getP2().getY();
            double newX;
            double newY;
            //la droite est verticale
            if(px2 == px1){
                newX = px1;
                newY = py;
            }
            //la droite est horizontale
            else if(py2 == py1){
                newX = px;
                newY = py1;
            }
            //droite classique
            else{
                // This is the orthogonal projection onto y = pente*x + b. For segment (0,0)-(2,2)
                // and point (2,0): pente=1, b=0, newX=(2+0)/2=1, newY=1.
                double pente = (py2-py1)/(px2-px1);
                double b = py1 - pente*px1;
                newX = (px/pente + py - b)/(pente + 1/pente);
                newY = pente*newX + b;
            }
            return new Point2D.Double(newX, newY);
        }
    }


    /**
     * Returns the edge leaving vertex i, then the edge arriving at it, wrapping around as a
     * polygon. With 4 points and i=0 these are p0-p1 and p3-p0. Fewer than two points give an
     * empty list.
     */
    private List getLinePairFromIndex(int i){
        List list = new ArrayList();
        //les deux droites adjacentes
        Line2D l1 = new Line2D.Double();
        Line2D l2 = new Line2D.Double();
        if(points.size()<2) return list;
        //derniere point (prolongation d'un polygone) et recherche du point suivant
        int nextPoint;
        if(i == points.size()-1) nextPoint = 0;
        else nextPoint = i+1;
        //droite 1 : du point i au point i+1 (ou le premier de la liste)
        l1.setLine(((Point2D)points.get(i)).getX(), ((Point2D)points.get(i)).getY(), ((Point2D)points.get(nextPoint)).getX(), ((Point2D)points.get(nextPoint)).getY());
        //droite 2 : du point i-1 (ou le dernier de la liste) au point i
        if(i == 0) nextPoint = points.size()-1;
        else nextPoint = i-1;
        l2.setLine(((Point2D)points.get(nextPoint)).getX(), ((Point2D)points.get(nextPoint)).getY(),((Point2D)points.get(i)).getX(), ((Point2D)points.get(i)).getY());
        list.add(l1);
        list.add(l2);
        return list;
    }

    public boolean attachTo(BorderFindable bf){
         //le chainage       
         if(!setAttachedComponent(bf.getOwnerComponent()))return false;
         
         GraphicsNode gn = SVGScene.getInstance().getGVTNode(bf.getWrappedElement());
         Point2D loc = new Point2D.Double();
         gn.getGlobalTransform().transform(new Point2D.Double(0,0),loc);
         
         GetBorder gb = new GetBorder();
         bf.doQuery(gb);         
         Point2D pt = (Point2D.Double) gb.getPoints().get(0);
         // The first border point is local to the target. Adding the target's global origin puts
         // it in canvas coordinates.
         setLocation(new Point2D.Double(pt.getX() + loc.getX(), pt.getY() + loc.getY()));

         // Re-appending to the root moves the element to the end of the document, so it paints
         // above earlier siblings.
         SVGScene.getInstance().getDocument().getDocumentElement().appendChild(getWrappedElement());
         return true;
    }

    public abstract void setLocation(Point2D p1);

    public Component getAttachedComponent() { return attachedComponent.get();}

    public boolean setAttachedComponent(Component c) {
        // The sticker is removed from the old component before it is added to the new one. If
        // removal fails, the old attachment stays; if the new one refuses, none is left.
        if(!c.canDoAction(Stick.class)) throw new RuntimeException("Arrows must be attached to Stickable Component");

        Component old = attachedComponent.get();
        if (old != null) {
          if (!((Stickable)old.getActionInterface(Stick.class)).removeSticker(getOwnerComponent())) return false;}

       if (!((Stickable)c.getActionInterface(Stick.class)).addSticker(getOwnerComponent())) {
           attachedComponent.set(null);
           return false;
       }

       attachedComponent.set(c);
       return true;
    }

    public boolean attached(){
        return attachedComponent.isSet();
    }
}
