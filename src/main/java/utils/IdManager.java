/*
 * Makes an id not yet used in the scene's SVG document, starting from the toString of the
 * Component (or of the Element when it has no owner Component).
 */
package utils;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGScene;

import java.util.Random;

import org.apache.batik.dom.util.HashTable;
import org.w3c.dom.Element;

public class IdManager {
  
  protected static HashTable idTable = new HashTable();
  
  public static String generateNewId(Component c) {
    String newId = c.toString();
    Random r = new Random();
    // TODO Borner la boucle
    while (SVGScene.getInstance().getCanvas().getSVGDocument().getElementById(newId) != null) {
      newId += new Integer(r.nextInt(9)).toString();
    }
    return newId;
  }
  
  public static String generateNewId(Element e) {
    Component c = DOMComponent.getFactory().getOwnerComponent(e);
    String newId;
    if (c == null) newId = e.toString();
    else newId = c.toString();
    Random r = new Random();
    // TODO Borner la boucle
    while (SVGScene.getInstance().getCanvas().getSVGDocument().getElementById(newId) != null) {
      newId += new Integer(r.nextInt(9)).toString();
    }
    return newId;
  }

}
