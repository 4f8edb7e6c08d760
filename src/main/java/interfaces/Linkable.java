/*
 * Registers transformable SVG elements as able to receive LinkAction; doAction accepts the action
 * and changes nothing on the element.
 */
package interfaces;

import actions.LinkAction;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import org.w3c.dom.svg.SVGTransformable;

public class Linkable extends SVGActionInterface {

	public Linkable (Component c){
		super(c);
	}

	public Class getAction() { return LinkAction.class;}

	public Class[] getScope() {
		return new Class[]{SVGTransformable.class};
	}

	public void doAction(Action a) {
	}

}
