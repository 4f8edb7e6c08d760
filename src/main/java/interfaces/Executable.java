/*
 * Handles Execute actions on transformable SVG elements by creating scene content. With the shared
 * static counter at zero it builds a link from the "linkFab" id through InstanceManager and
 * stretches it from (40,40) to (70,70); otherwise it appends a random point to the stored curved
 * line. Helper methods clone a document element to a given position and build a path from template
 * properties.
 */
package interfaces;

import DortaZo.CurvedLine;
import DortaZo.Link;

import actions.Execute;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGActionInterface;
import zenlalin.svg.SVGEventPoint;
import zenlalin.svg.SVGScene;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Random;

import org.apache.batik.dom.AbstractDocument;
import org.apache.batik.dom.svg.SVGOMPathElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGSVGElement;
import org.w3c.dom.svg.SVGTransformable;

import templates.PathTemplate;

import test.templates.DefaultSVGTemplateProperties;
import test.templates.SVGTemplateProperties;
import test.templates.SVGTemplatePropertyException;

import utils.InstanceManager;

public  class Executable extends SVGActionInterface {

/**
 * Static, so every Executable instance shares the branch choice made in doAction.
 */
static int id = 0;
private CurvedLine curvedLine;

public Executable (Component c){
		super(c);                
	}

public Class getAction() { return Execute.class;}

public Class[] getScope() {
		return new Class[]{SVGTransformable.class};
	}

    
public void doAction(Action a) {

        new SVGOMPathElement("salut" , (AbstractDocument) SVGScene.getInstance().getDocument());
        
    Execute exec = (Execute) a;
    System.out.println("id de la classe exec :");
    System.out.println(exec.getId());
    switch(id) {
                    case 0: {
                        InstanceManager im = new InstanceManager();
                        // The object built for "linkFab" is cast to Link, so that id has to
                        // produce a link.
                        Link  link = (Link) im.instanciateFromId("linkFab");
                         link.setStartLocation(new Point2D.Float(40,40));
                         link.setEndLocation(new Point2D.Float(70,70));
                    } break;
                    default : {
                        Random rn = new Random();
						 // The nextInt bounds are exclusive, so x falls in 0–799 and y in 0–399.
						 curvedLine.addPoint(new	 Point2D.Float(rn.nextInt(800),rn.nextInt(400) ));
                    }
                }
}

/**
 * Deep-clones the element with the given id, places it with a translate transform, appends it to
 * the root, then wraps it as a component and registers an event point for it.
 */
private Component instanciate(String id, Point2D.Float pt){
    Node theNode = SVGScene.getInstance().getCanvas().getSVGDocument()
                    .getElementById(id);
                    Node newNode=theNode.cloneNode(true);

                    ((Element)newNode).setAttribute("transform", 
                            "translate("+(new Integer((int)pt.getX())).toString()+","
                            +(new Integer((int)pt.getY())).toString()+")");
                    SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement().appendChild(newNode);
                    Component c= DOMComponent.getFactory().newComponent((Element) newNode);
                    SVGEventPoint.getFactory().newEventPoint((Element) newNode);
                    return c;
}

private void addBasicShape(){

			Random rg = new Random();
                        int x = 230;
                        int y = 300;
			
		System.out.println("element addition attempt");
		// Properties for PathTemplate: a path from (100,100) to (200,300), then a smooth cubic
		// segment ending at (500,100), with a stroke 2 wide.
		SVGTemplateProperties p = new DefaultSVGTemplateProperties();
                p.set("d", new String("M100, 100 L200, 300 S200, 200 500, 100"));
                p.set("stroke",Color.RED);
                p.set("stroke-width", new Float(2));
		// Each colour channel, alpha included, is drawn from 0–255.
		p.set("stroke", new Color(rg.nextInt(256),rg.nextInt(256),rg.nextInt(256),rg.nextInt(256)));

		SVGSVGElement root = SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement();
                Component [] s = null;
		try {
			s = new PathTemplate().createElement(root, p);
		} catch (SVGTemplatePropertyException ex) {
				ex.printStackTrace();
		}
		System.out.println("New element created  " + s[0]);
	}

public void undoActions(Action [] as) {
	}


public void redoActions(Action [] as) {
	}

}
