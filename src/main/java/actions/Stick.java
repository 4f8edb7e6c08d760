/*
 * Action holding an offset (deltaX, deltaY); toStrings and the String[] constructor round-trip the
 * two values in that order, and with no setters an instance keeps its offset.
 */
package actions;

import zenlalin.svg.SVGAction;

public class Stick extends SVGAction {
    protected double deltaX;
    protected double deltaY;

    public Stick(double deltaX, double deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public Stick(String properties[]) {
        this(Double.valueOf(properties[0]).doubleValue(),
                Double.valueOf(properties[1]).doubleValue());
    }

    public String[] toStrings() {
        return new String[]{String.valueOf(deltaX), String.valueOf(deltaY)};
    }

    public double getDeltaX() {
        return deltaX;
    }

    public double getDeltaY() {
        return deltaY;
    }
}
