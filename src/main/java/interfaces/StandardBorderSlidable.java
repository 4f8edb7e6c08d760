/*
 * Places the wrapped SVG element at a given point by overwriting the translation part of its
 * consolidated transform, as Positionable does for a Position action, but fires no event.
 */
package interfaces;

import zenlalin.Component;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGAnimatedTransformList;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransform;
import org.w3c.dom.svg.SVGTransformList;
import org.w3c.dom.svg.SVGTransformable;

public class StandardBorderSlidable
    extends BorderSlidable
{
    public StandardBorderSlidable(Component ownerComponent)
    {
        super(ownerComponent);
    }

    public void setLocation(Point2D point)
    {
        SVGTransformable transformable =
            (SVGTransformable) this.getWrappedElement();
        if(transformable == null)
        {
            System.err.println("L'objet n'est pas transformable");
            return;
        }
        
        // A missing transform attribute is seeded with translate(0,0) so that the consolidated
        // list has a matrix to write into.
        if(((Element) transformable).getAttributeNode("transform") == null)
        {
            ((Element) transformable).setAttribute("transform", "translate(0,0)");
        }
        
        // Récupération de la matrice de transformation
		SVGAnimatedTransformList satl = transformable.getTransform();
		SVGTransformList stl = satl.getBaseVal();
		SVGTransform st = stl.consolidate();
		SVGMatrix matrix = st.getMatrix();
		
		// Absolute placement: the point's coordinates, narrowed to float, replace E and F instead
		// of being added to them.
		matrix.setE( (float) point.getX() );
		matrix.setF( (float) point.getY() );
    }

}
