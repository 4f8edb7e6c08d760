/*
 * Holds the point (posX, posY) that an element should turn towards. The String[] constructor reads
 * back the two strings that toStrings writes, in the same x, y order.
 */
package actions;

import zenlalin.svg.SVGAction;

/**
 * Asks an element to turn towards a point.
 */
public class DirectionAdjust extends SVGAction {
    protected double posX;
    protected double posY;

    public DirectionAdjust(double posX, double posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public DirectionAdjust(String properties[]) {
        // Entries must parse as doubles, or Double.valueOf throws NumberFormatException.
        this(Double.valueOf(properties[0]).doubleValue(),
                Double.valueOf(properties[1]).doubleValue());
    }

    public String[] toStrings() {
        return new String[]{String.valueOf(posX), String.valueOf(posY)};
    }

    public double getPosX() {
        return posX;
    }

    public double getPosY() {
        return posY;
    }
}
