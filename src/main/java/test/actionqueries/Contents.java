/*
 * Query that holds a container component together with the collection of its contents. Neither
 * setter checks its argument, and the collection is stored exactly as passed.
 */
package test.actionqueries;

import zenlalin.Component;
import zenlalin.Query;
import zenlalin.svg.SVGAction;

import java.util.Collection;

public class Contents extends SVGAction implements Query {

	protected Component container;
	
	
	public Component getContainer() {
		return container;
	}
	
	public void setContainer(Component container) {
		this.container=container;
	}
	
	protected Collection contents;

	public Collection getContents() {
		return contents;
	}

	public void setContents(Collection contained) {
		this.contents = contained;
	}

	public String[] toStrings() {
		//TOIMPL: toStrings Contents
		return null;
	}

}
