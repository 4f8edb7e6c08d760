package utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Links one property of one interface to the "parameters" attribute of a DOM element, whose
 * entries take the form interface(property, value) and are separated by commas.
 */
public abstract class VarPersistant {

	protected List listeners = new ArrayList();
	Element relatedElement;
	String interfaceStr;
	String propertyName;
	protected boolean filling = false;

		public VarPersistant(Element relatedElement, String interfaceStr,
				String propertyName) {
			super();
			this.relatedElement = relatedElement;
			this.interfaceStr = interfaceStr;
			this.propertyName = propertyName;
			if (relatedElement.getAttributeNode("parameters") != null) {
				String valueToApply = loadParams(relatedElement
						.getAttribute("parameters"));
				if (valueToApply == null)// property not filled
					setValueString("");
				else {// property filled
					// Set before setValueString so the subclass can tell that this value was
					// loaded from the attribute, not typed by a user.
					filling = true;
					setValueString(valueToApply);
				}
			}
		}

		/**
		 * in the parameters attribute of the element, is the info of this
		 * interface property?? if not return null
		 */
		private String loadParams(String params) {
			// Each token is trimmed, so "a(x, 1)" parses like "a(x,1)" and spaces inside a value
			// stay; with interfaceStr "b" and propertyName "y", "a(x,1),b(y,2)" yields "2".
			Parser p = new Parser(params);
			while (true) {
				p.jumpToChar("(");
				String interfaceStr = p.nextToken().trim();// interface
				p.jumpAfterChar("(");
				p.startNewToken();
				p.jumpToChar(",");
				String propertyName = p.nextToken().trim();// property's name
				p.jumpAfterChar(",");
				p.startNewToken();
				p.jumpToChar(")");
				String value = p.nextToken().trim();// property's value
				p.jumpAfterChar(")");
				p.jumpAll(" ");
				// Matching ignores case and the first matching entry wins; parsing stops with null
				// once no comma follows an entry.
				if (this.interfaceStr.equalsIgnoreCase(interfaceStr)
						&& this.propertyName.equalsIgnoreCase(propertyName))
					return value;
				else if (p.endReached() || p.currentChar() != ',')
					return null;
			p.jumpAfterChar(",");
			p.startNewToken();
			}
		}
		
		 public void updateNode() {
			String val = getValueString();
			String preamble = interfaceStr+"("+propertyName+", ";
			String newAttributeValue = preamble + val + ")";  
			if (relatedElement.getAttributeNode("parameters") == null) {// node does not have the attribute "parameters" yet
				relatedElement.setAttribute("parameters", newAttributeValue);
			}
			else {//it has
				 String oldAttribute = "," + relatedElement.getAttribute("parameters");
				 // This lookup is case-sensitive and needs the exact ", " spacing written below and a
				 // comma before the entry, so another interface whose name ends with this one is not
				 // taken; the text around the matched entry is kept.
				 if (oldAttribute.indexOf("," + preamble) !=-1) {//has already the required property
					 String s1 = AWK.firstFieldOf(oldAttribute, "," + preamble);
					 String s2 = AWK.eliminateFirstFieldOf(AWK.eliminateFirstFieldOf(oldAttribute, "," + preamble), ")");
					 relatedElement.setAttribute("parameters", (s1 + "," + newAttributeValue +s2).substring(1)); 
				 }
			     else
			    	 relatedElement.setAttribute("parameters", newAttributeValue + oldAttribute);			    
			}
		}

		public boolean isFilling() {
			return filling;
		}

		public void addPropertyChangeListener(PropertyChangeListener l) {
			listeners.add(l);
		}

		public void removePropertyChangeListener(PropertyChangeListener l) {
			listeners.remove(l);
		}

		protected void firePropertyChangeEvent(boolean valueLoaded,
				Object oldValue, Object newValue) {
			final PropertyChangeEvent e = new PropertyChangeEvent(this,
					propertyName, oldValue, newValue);
			if (valueLoaded) {// the change is caused by a filling of the value
				// (not a user's modification), which is marked by a
				// propagation id of 0
				e.setPropagationId(new Integer(0));
			}
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				PropertyChangeListener l = (PropertyChangeListener) i.next();
				l.propertyChange(e);
			}
		}

	public abstract String getValueString();

	public abstract void setValueString(String value);

	public abstract boolean isSet();

}
