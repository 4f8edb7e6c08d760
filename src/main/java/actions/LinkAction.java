/*
 * An action without parameters, so its string form is empty.
 */
package actions;

import zenlalin.svg.SVGAction;

public class LinkAction extends SVGAction {

    public LinkAction() {
    }

    /**
     * Ignores properties, as toStrings writes none.
     */
    public LinkAction(String[] properties) {
    }

    public String[] toStrings() {
        return new String[]{};
    }
}
