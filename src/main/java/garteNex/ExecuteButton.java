package garteNex;

import zenlalin.svg.SVGComponent;

import interfaces.Executable;

import org.w3c.dom.Element;

/**
 * ExecutionButton est un SVGComponent qui contient son Id, pour le lancement de macros
 */
public class ExecuteButton extends SVGComponent {

    /**
     * Shared by all instances, so ids follow construction order starting at 0.
     */
    protected static int counter=0;

    protected int id;

    /**
     * wrappedElement will be used to store the component data
     *
     * @param wrappedElement An element to store component data
     */
    public ExecuteButton(Element wrappedElement) {
        super(wrappedElement);
        // The Executable is built before the id is assigned.
        new Executable(this);

        id=counter;
        counter++;


    }

    public int getId() {
        return id;
    }
}
