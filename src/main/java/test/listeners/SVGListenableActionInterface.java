package test.listeners;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An SVGActionInterface that notifies registered listeners of done and undone actions
 * @see SVGActionInterfaceListener
 */
public abstract class SVGListenableActionInterface extends SVGActionInterface
{
    /**
     * Raw list of SVGActionInterfaceListener with no duplicate check, so a listener added twice is
     * notified twice per event.
     */
    protected List listeners;

    public SVGListenableActionInterface(Component ownerComponent)
    {
        super(ownerComponent);
        listeners = new ArrayList();
    }
    public void addListener(SVGActionInterfaceListener l)
    {
        listeners.add(l);
    }
    public void removeListener(SVGActionInterfaceListener l)
    {
        listeners.remove(l);
    }
    /**
     * Notifies every valid listener of the event
     */
    protected void fireSVGActionEvent(String eventName, Action action)
    {
        // iterate over a copy so listeners may be added or removed during notification
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();)
        {
            SVGActionInterfaceListener l = (SVGActionInterfaceListener)i.next();
            // Invalid listeners are skipped but stay in the list until removeListener drops them.
            if (l.isValid())
                l.handleEvent(eventName, this, action);
        }
    }
    public final void doAction(Action action)
    {
        // Listeners are notified only after act returns; if act throws, no event fires.
        act(action);
        fireSVGActionEvent("ZenlaLin-DoActionEvent", action);
    }
    protected abstract void act(Action action);
    public final void undoActions(Action[] action)
    {
        undo(action);
        // One undo event per action, in array order, fired after undo has handled the whole array.
        for (Action undoneAction:action)
        {
            fireSVGActionEvent("ZenlaLin-UndoActionsEvent", undoneAction);
        }
    }
    /**
     * Empty by default, so undoActions then only fires the events.
     */
    protected void undo(Action[] action)
    {
    }
}
