/*
 * Holds an absolute translation (x, y). toStrings and the String[] constructor round-trip both
 * values as decimal text in x, y order, so {"3.0", "-2.5"} gives x 3 and y -2.5.
 */
package actions;

import zenlalin.svg.SVGAction;

/**
 * Asks an element to take an absolute translation.
 */
public class Position extends SVGAction {
    protected double x;
    protected double y;

    public Position(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Position(String properties[]) {
        this(Double.valueOf(properties[0]).doubleValue(),
                Double.valueOf(properties[1]).doubleValue());
    }

    public String[] toStrings() {
        return new String[]{String.valueOf(x), String.valueOf(y)};
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
