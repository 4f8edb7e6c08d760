/*
 * Specialises border sliding for arrows: a new location goes to the start or end of the arrow's
 * attached link, chosen by the arrow's kind, and the arrow is then realigned. Attaching also moves
 * the link's curved line to the end of the document element, after the arrow itself.
 */
package interfaces;

import DortaZo.Arrow;
import DortaZo.Link;

import zenlalin.Component;

import java.awt.geom.Point2D;

public class ArrowBorderSlidable extends BorderSlidable {

  //creator
  public ArrowBorderSlidable(Component c) {
        // The base constructor runs first, so a component without the Location query fails before
        // the arrow check is reached.
        super(c);
        if(! (c instanceof Arrow)) 
            throw new RuntimeException("Arrow Interface is an interface for arrows only. You assigned this kind of component : "+c.toString());
    }

  public void setLocation(Point2D p1) {
      Arrow arrow = (Arrow) getOwnerComponent();
      if(arrow.isStartArrow())
        arrow.getAttachedLink().setStartLocation(p1);
      else if(arrow.isEndArrow())
        arrow.getAttachedLink().setEndLocation(p1);
      else  
        throw new RuntimeException("unknow kind of position for the arrow (0 = start, 1 = end, others ? ");

      arrow.adjustArrow();
  }
  
  //encapsulation de la méthode d'attachement de BorderSlidable
  //la ligne du lien est replacée à la fin du document svg
  public boolean attachTo(BorderFindable bf){
      boolean ret = super.attachTo(bf);
      if(ret){
        Link l = ((Arrow) getOwnerComponent()).getAttachedLink();
        if(l != null && l.getCurvedLine()!=null)
             getWrappedElement().getOwnerDocument().getDocumentElement().appendChild(l.getCurvedLine().getWrappedElement());
      }
      return ret;
  }
}
