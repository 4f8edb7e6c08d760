/*
 * Draws a dashed, faint rubber-band line while a pull interaction runs: beginInteraction creates
 * it at (0,0) on the root, each PullLine action moves its two ends, and endInteraction removes it.
 * The pulledLine field carries the line between these calls, so actions outside an interaction
 * draw nothing.
 */
package interfaces;

import actions.PullLine;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;
import zenlalin.svg.SVGScene;

import org.w3c.dom.svg.SVGLineElement;
import org.w3c.dom.svg.SVGTransformable;

public class LinePullable extends SVGActionInterface{

        @Override
        public void beginInteraction(){
            super.beginInteraction();
            // Created in the SVG namespace so the element can be cast to SVGLineElement.
            pulledLine = (SVGLineElement)SVGScene.getInstance().getDocument().createElementNS("http://www.w3.org/2000/svg","line");
            pulledLine.setAttribute("x1","0");
            pulledLine.setAttribute("y1","0");
            pulledLine.setAttribute("x2","0");
            pulledLine.setAttribute("y2","0");
            pulledLine.setAttribute("stroke","black");
            pulledLine.setAttribute("stroke-width","1");
            pulledLine.setAttribute("stroke-dasharray","3");
            // Dashes and gaps of 3, shifted by an offset of 2, drawn at 40% opacity.
            pulledLine.setAttribute("stroke-dashoffset","2");
            pulledLine.setAttribute("stroke-opacity","0.4");
            SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement().appendChild(pulledLine);

        }

        @Override
        public void endInteraction(){
           super.endInteraction();
            SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement().removeChild(pulledLine);
            // Clearing the field makes drawLine return at once until the next interaction begins.
            pulledLine = null;
        }



        String lineID = new String();
        SVGLineElement pulledLine = null;

	public LinePullable (Component c){
		super(c);
	}

	public Class getAction() { return PullLine.class;}

	public Class[] getScope() {
		return new Class[]{SVGTransformable.class};
	}

	public void doAction(Action a) {
		PullLine line = (PullLine)a;

                drawLine(line.getP1().getX(), line.getP1().getY(), line.getP2().getX(), line.getP2().getY());

	}


	public void undoActions(Action [] as) {
	}

	public void redoActions(Action [] as) {
	}

        protected void drawLine(double fromX, double fromY, double toX, double toY){
            if(pulledLine == null) return;
            // Coordinates are written with Double.toString, so 12 becomes "12.0".
            pulledLine.setAttribute("x1",new Double(fromX).toString());
            pulledLine.setAttribute("y1",new Double(fromY).toString());
            pulledLine.setAttribute("x2",new Double(toX).toString());
            pulledLine.setAttribute("y2",new Double(toY).toString());
        }
}
