package actions;

import zenlalin.svg.SVGAction;

/**
 * Asks the execute button of the given id to run.
 */
public class Execute extends SVGAction {
    protected int id;

    public Execute(int id) {
        this.id = id;
    }

    public Execute(String properties[]) {
        this(Integer.parseInt(properties[0]));
    }

    public String[] toStrings() {
        return new String[]{String.valueOf(id)};
    }

    public int getId() {
        return id;
    }
}
