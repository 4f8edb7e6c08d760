package actions;

import zenlalin.svg.SVGAction;

/**
 * Asks a handle to go to an absolute position of the canvas. The handle records the displacement
 * it actually made in the deltas, which start at 0.
 */
public class Handle extends SVGAction {
    protected double posX;
    protected double posY;
    protected double deltaX;
    protected double deltaY;

    public Handle(double posX, double posY) {
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Copies the position only, so the copy starts with no delta.
     */
    public Handle(Handle h) {
        this(h.getPosX(), h.getPosY());
    }

    public Handle(String properties[]) {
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

    public double getDeltaX() {
        return deltaX;
    }

    public void setDeltaX(double deltaX) {
        this.deltaX = deltaX;
    }

    public double getDeltaY() {
        return deltaY;
    }

    public void setDeltaY(double deltaY) {
        this.deltaY = deltaY;
    }
}
