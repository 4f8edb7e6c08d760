/*
 * Delete action that carries no data, so its string form is an empty array.
 */
package test.actions;

import zenlalin.svg.SVGAction;

public class DeleteAction extends SVGAction {

	public DeleteAction() {
	}

	public DeleteAction(String[] properties) {
	}
	
	public String[] toStrings() {
		return new String[]{}; //TOIMPL: toStrings DeleteAction
	}

}
