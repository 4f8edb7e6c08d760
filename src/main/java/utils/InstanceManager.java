package utils;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGEventPoint;
import zenlalin.svg.SVGScene;

import org.apache.batik.dom.util.HashTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.xpath.XPathEvaluator;
import org.w3c.dom.xpath.XPathResult;

/**
 * Keeps a correspondence between ids and component definitions, and
 * removes or instanciates nodes of the SVG document from their id.
 */
public class InstanceManager {
	// Contains a correspondence between an Id and a component definition
    protected static HashTable idToComponent = new HashTable();

    /**
     * The table is static, so every InstanceManager shares one id-to-component map; adding an id
     * that is already present replaces the earlier component.
     */
    public static void addComponentId(String id, Component component) {
        idToComponent.put(id, component);
    }

    /**
     * Only a non-null lookup counts as present.
     */
    public static boolean existsId(String id) {
        if (idToComponent.get(id) != null)
            return true;
        return false;
    }

    public static Component getComponent(String id) {
        return (Component) idToComponent.get(id);
    }

    public static void delComponentId(String id) {
        idToComponent.remove(id);
    }

    /**
     * Remove from the scene (from the DOM) the element with the id specified
     * in parameter
     */
    public void removeFromId(String id) {
        removeFromNode(getNodeById(id));
    }

    /**
     * Remove from the svg document the node specified in the argument
     */
    public void removeFromNode(Node node) {
        // The node must have a parent; a detached node or the document itself has none.
        node.getParentNode().removeChild(node);
    }

    /**
     * Add to the svg document a copy of the node with the id specified
     * in parameter, and create the corresponding Component
     */
    public Component instanciateFromId(String id) {
        return instanciateFromNode(getNodeById(id));
    }

    /**
     * Add to the svg document a copy of the node specified in the argument,
     * and create the corresponding Component
     */
    public Component instanciateFromNode(Node node) {
        // We create a new node here. This node is in the DOM
        // Then we call the factories and we return the created Component
        Element newNode = (Element) node.cloneNode(true);
        // The copy drops "parameters" and gets a fresh id, so it doesn't share the source's id in
        // getElementById lookups.
        newNode.removeAttribute("parameters");
        newNode.setAttribute("id", IdManager.generateNewId(newNode));
        // The copy is appended under the root element before the factories run, so they build on a
        // node already in the document.
        SVGScene.getInstance().getCanvas().getSVGDocument().getRootElement().appendChild(newNode);
        Component c = DOMComponent.getFactory().newComponent(newNode);
        SVGEventPoint.getFactory().newEventPoint(newNode);
        return c;
    }

    /**
     * Get the node that have the Id specified in parameters,
     * if it does not exists in the DOM, return null
     */
    public Node getNodeById(String id) {
        // Any "#" is removed from the id first, so "#a1" and "a1" find the same element.
        Node theNode = SVGScene.getInstance().getCanvas().getSVGDocument().getElementById(AWK.replace(id, "#", ""));
        if (theNode != null) {
            return theNode;
        }
        // A missing id is only logged; callers get null.
        System.err.println("the specified ID doesn't exists (" + id + ")");
        return null;
    }

    /**
     * Returns the first node that xpath selects from the node n, or null when it selects none
     */
    public Node getElementByXPath(Node n, String xpath) {
    	XPathEvaluator xpe = (XPathEvaluator)SVGScene.getInstance().getCanvas().getSVGDocument(); 
        return ((XPathResult) xpe.evaluate(xpath, n, xpe.createNSResolver(n), XPathResult.FIRST_ORDERED_NODE_TYPE, null)).getSingleNodeValue();
    }
}
