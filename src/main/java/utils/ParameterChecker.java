package utils;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * A parameterChecker is basically DOM element manipulating tools.
 * It is used to manipulate specifically the attributes and the nodes of an element.
 *
 */
public class ParameterChecker {

	/**
	 * The attribute map is taken once, in the constructor; node must be non-null.
	 */
	Element theNode = null;
	NamedNodeMap nm = null;
	String ElementName = null;

	/**
	 * Creates a <code>ParameterChecker</code> in order to check arguments of the uiElement <code>node</code>.
	 * The name of the element is used in error message (for example for tracing the structure in which an attribute is not correct).
	 * @param node The element we want to check.
	 * @param ElementName The name of the element.
	 */
	public ParameterChecker(Element node, String ElementName) {
		theNode = node;
		this.ElementName = ElementName;
		nm = node.getAttributes();
	}

	/**
	 * Checks if the element is of the type <code>name</code>.
	 * Use this method to check that the source is a part of this element.
	 * @param name the type we want to test
	 * @return true if the element is an element of type <code>name</code>.
	 */
	public boolean checkElementType(String name) {
		// The comparison ignores case. On a mismatch the expected type goes to stderr and the
		// found name to stdout.
		if ( ! theNode.getNodeName().equalsIgnoreCase(name)) {
			System.err.println("The '" + ElementName + "' must be a '" + name + "' type");
			System.out.println(theNode.getNodeName());
			return false;
		}
		return true;
	}

	/**
	 * Checks if the element is type one of the elements of <code>name</code>.
	 * The node name is compared, ignoring case, with all the elements in <code>name</code>.
	 * @param name the set of possibilities
	 * @return one the element of the array <code>name</code> if the type of this element is one of the values of name, <code>null</code> if not.
	 */
	public String checkElementType(String[] name) {
		// The first match in array order wins, returned as spelled in the array rather than in the
		// node; an empty array gives null.
		for(int i=0;i<name.length;i++){
			if (theNode.getNodeName().equalsIgnoreCase(name[i])){
				return name[i];
			}
		}
		System.err.println("The '" + ElementName + "' must be one of these types :");
		for(int i=0;i<name.length;i++){
			System.err.println(name[i]);
		}
		System.err.print("the type found is :");
		System.out.println(theNode.getNodeName());
		return null;
	}

	/**
	 * Returns the attribute named <code>attrName</code> of the element.
	 * Can be used in complement of <code>checkElementType</code>.
	 * @param attrName the name of the attribute
	 * @return the attribute if it exists, or a reference to an empty string if not
	 */
	public String getStringAttr(String attrName) {
		// DOM getAttribute returns "" for an absent attribute, so absence and an empty value look
		// the same here.
		return theNode.getAttribute(attrName);
	}

	/**
	 * Returns the attribute named <code>attrName</code> of the element who has the namespace : <code>ns</code>.
	 * Can be used in complement of <code>checkElementType</code>.
	 * @param ns the namespace
	 * @param attrName the name of the attribute
	 * @return the attribute if it exists, or <code>null</code> if not
	 */
	public String getStringAttrNs(String ns, String attrName) {
		// Presence is tested on the attribute node, so a present but empty attribute returns ""
		// rather than null.
		if (theNode.getAttributeNodeNS(ns, attrName) == null) {
			System.err.println("The '" + ElementName + "' must have a '" + attrName + "' attribute");
			return null;
		} else {
			String attr = theNode.getAttributeNS(ns, attrName);

			System.out.println("retour : '" + attr + "'");
			return attr;
		}
	}
}
