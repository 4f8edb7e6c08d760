/*
 * Query and action that pair a container component with a component it holds. Both setters accept
 * null to clear the link. Otherwise they throw IllegalArgumentException for a component that
 * cannot perform the action class they check.
 */
package test.actionqueries;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.Query;
import zenlalin.svg.SVGAction;

public class Container extends SVGAction implements Query, Action {
		protected Component container;
		
		public Component getContainer() {
			return container;
		}
		
		public void setContainer(Component container) {
			// A container must be able to perform the Contents action.
			if(container!=null&&!container.canDoAction(Contents.class))
				throw new IllegalArgumentException("A content can only be contained by a container.");
			this.container=container;
		}
		
		protected Component contained;

		public Component getContained() {
			return contained;
		}

		public void setContained(Component contained) {
			if(contained!=null&&!contained.canDoAction(Container.class))
				throw new IllegalArgumentException("A content can only be contained by a container.");
			this.contained = contained;
		}

		public String[] toStrings() {
			//TOIMPL: toStrings Container
			return null;
		}

}
