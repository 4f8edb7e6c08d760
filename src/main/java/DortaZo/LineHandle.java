package DortaZo;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.svg.SVGComponent;
import zenlalin.svg.SVGScene;

import interfaces.Stickable;

import org.w3c.dom.Element;

import test.actions.SelectAction;
import test.interfaces.Containable;
import test.interfaces.ContainedHandlable;
import test.interfaces.Hiligthtable;
import test.interfaces.Locatable;
import test.listeners.SVGActionInterfaceListener;
import test.listeners.SVGListenableActionInterface;

import utils.ComponentVarPersistant;
import utils.IntVarPersistant;

/**
 * a handle to modify the shape of a line
 */
public class LineHandle extends SVGComponent {
    protected class HandleSelectionListener implements SVGActionInterfaceListener {
        /**
         * This runs as a field initializer after super(wrappedElement), so the wrapped element
         * exists; the handle starts hidden until its line is selected.
         */
        public HandleSelectionListener() { getWrappedElement().setAttribute("visibility","hidden"); }

        public void handleEvent(String name, ActionInterface ai, Action a) {
            // Only SelectAction events from the attached line's own select interface are handled;
            // events from other lines are ignored.
            if ( (ai == getAttachedLine().getActionInterface(SelectAction.class)) &&
                    (a instanceof SelectAction) ) {
                // The do-action event shows the handle; any other event name hides it.
                getWrappedElement().setAttribute("visibility",(name=="ZenlaLin-DoActionEvent")?"visible":"hidden");
            }
        }

        /**
         * the listener stays valid as long as the handle is not deleted
         */
        public boolean isValid() {
            return !isDeleted();
        }
    }

    /**
     * Listener showing the handle while the attached line is selected
     */
    protected final HandleSelectionListener selectionListener = new HandleSelectionListener();

    /**
     * the attached line
     */
    protected ComponentVarPersistant attachedLine = new ComponentVarPersistant(getWrappedElement(), "LineHandle","attachedLine");

    /**
     * the index of the Handle points in the Line Handle array in a LineDescription
     */
    protected IntVarPersistant hIndex = new IntVarPersistant(getWrappedElement(), "LineHandle", "hIndex");

    /**
     * Creates a new LineHandle; if its index is already set, it is attached
     * to its line later
     * @param wrappedElement the wrapped element
     */
    public LineHandle(Element wrappedElement) {
        super(wrappedElement);

        // movable element construction
        new Locatable(this);
        new Stickable(this);
        new Hiligthtable(this);

        // not selectable at all
        new Containable(this);
        new ContainedHandlable(this);

        // An already set index means the handle is being rebuilt with its line reference, so
        // attaching is deferred to the scene's invokeLater instead of done inside this
        // constructor.
        if (hIndex.isSet()) {
            System.out.println("hIndex set, launching invokeLater");
            SVGScene.getInstance().invokeLater(new Runnable() {
                synchronized public void run() {
                    System.out.println("invokeLater setting ");
                    ComponentVarPersistant lineP=attachedLine;
                    // Registers the handle at its stored index in the line description before
                    // moving the selection listener onto that line; with no line stored, loading
                    // fails with an exception.
                    if (lineP.isSet()) {
                        ((CurvedLine)lineP.get()).getLineDescription().setLineHandle(getHIndex(), LineHandle.this);
                        setAttachedLine((CurvedLine)lineP.get());
                    } else throw new RuntimeException("problem when loading the handle : wrong assignement in path (invoke latter)");
                }
            });
        } else {
            System.out.println("hIndex not set");
        }

    }

    public int getHIndex() {
            // The index is set only by setHIndex, so a handle added without it cannot be located
            // in the line description.
            if ( ! hIndex.isSet() ) {
                throw new RuntimeException("you are trying to get the index of the LineHandle since it has not " +
                      "been set (maybe you tried to add the lineHandle with non standard methods." +
                      " try with lineDescription.addPoint (pt, hn, lineHandle), or with LineDescription.setLineHandle(index, lineHandle))");
            }
            return hIndex.get();
    }

    public void setHIndex(int index) {
        hIndex.set(index);
    }

    /**
     *
     * @return the attached Line, as a CurvedLine, or null if it doesn't exist
     */
    public CurvedLine getAttachedLine() {
      return (CurvedLine) attachedLine.get();
    }

    /**
     *
     * @param curvedLine the newly attached line, as a CurvedLine
     */
    public void setAttachedLine(CurvedLine curvedLine) {
        // Detach from the previous line first, so the handle listens to at most one line's
        // selection at a time.
        CurvedLine line = getAttachedLine();
        // The same final listener instance is removed here and added below, so removal matches the
        // earlier registration.
        if (line != null) ((SVGListenableActionInterface)line.getActionInterface(SelectAction.class)).removeListener(selectionListener);
        attachedLine.set(curvedLine);
        line = getAttachedLine();
        // A null argument only detaches; the handle is then not tied to any line's selection.
        if (line != null) ((SVGListenableActionInterface)line.getActionInterface(SelectAction.class)).addListener(selectionListener);
    }
}
