/*
 * Keeps a persistent list of contained components for an SVG element, answers Contents queries
 * with a copy of that list, and applies Contents actions by comparing the requested list against
 * the stored one. Each detached or attached child is sent its own Container action naming null or
 * this owner as its container, so both sides of the link stay in step. Changes to the persistent
 * list that arrive with propagation id 0 are turned back into a Contents action event. A static
 * listenable announces every new instance, and a per-instance delegate serves the Listenable
 * methods.
 */
package test.interfaces;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.Query;
import zenlalin.QueryInterface;
import zenlalin.svg.SVGQueryInterface;

import event.CreationEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import test.actionqueries.Contents;
import test.listeners.SVGListenableActionInterface;

import utils.ListCVarPersistant;

public class Container extends SVGListenableActionInterface implements QueryInterface, Listenable
{
    /**
     * Stored on the wrapped element; both the query copy and the comparison in act read it through
     * getVector.
     */
    protected ListCVarPersistant contents = new ListCVarPersistant(getWrappedElement(),
            "Container", "contents");

    /**
     * Shared by all instances; the constructor fires a ContainerCreated event on it, while
     * listeners added through addListener go to the per-instance listenableDelegate instead.
     */
    public final static DefaultListenable ContainerListener = new DefaultListenable();

    private DefaultListenable listenableDelegate = new DefaultListenable();

    protected class ContainerQuery extends SVGQueryInterface {
        /**
         * @param ownerComponent the owner component of this query interface.
         */
        public ContainerQuery(Component ownerComponent) {
            super(ownerComponent);
            // This reads the outer contents field, which field initialisers have already set
            // because the outer constructor builds this object only after super returns.
            contents.addPropertyChangeListener(
                    new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            // Only changes carrying propagation id 0 are echoed; a null or
                            // different id fails equals and is ignored, and the new value must be
                            // a Vector or the cast throws.
                            if (new Integer(0).equals(evt.getPropagationId())) {
                                Vector contained = (Vector)evt 
                                    .getNewValue();
                                Contents action = new Contents();
                                action.setContainer(Container.this.getOwnerComponent());
                                action.setContents(contained);
                                fireSVGActionEvent("ZenlaLin-DoActionEvent", action);
                            }
                        }
                    });
        }

        public Class getQuery() {
            return Contents.class;
        }
    
        public Class[] getScope() {
            return null;
        }
    
        public void doQuery(Query query) {
            Contents q = (Contents) query;
            q.setContainer(getOwnerComponent());
            // Hands out a new ArrayList copy, so a caller editing the query's list does not change
            // the stored contents.
            q.setContents(new ArrayList(contents.getVector()));
        }
    }    
    
    protected final ContainerQuery containerQueryDelegate;
       
    
    /**
     * Constructs a new Container interface
     * for the given component.
     * 
     * @param ownerComponent the owned component of this interface.
     */
    public Container(Component ownerComponent) {
        super(ownerComponent);
        
        // Created after super, so the contents field the query listens to is already set.
        containerQueryDelegate = new ContainerQuery(ownerComponent);

        ContainerListener
            .testAndFireEvent(new CreationEvent(
                        EventKind.ContainerCreated, this));
    }

    // from query interface
    //
    
    public Class getQuery() {
        return containerQueryDelegate.getQuery();
    }

    public Class[] getScope() {
        return containerQueryDelegate.getScope();
    }
    
    public boolean canDoQuery(Class queryClass) {
        return containerQueryDelegate.canDoQuery(queryClass);
    }
    
    public void doQuery(Query query) {
        containerQueryDelegate.doQuery(query);
    }
    
    // from action interface
    //
    
    public Class getAction() {
        // The same Contents class serves as both the query type and the action type of this
        // interface.
        return Contents.class;
    }

    @Override
    protected void act(Action action) {
        final Contents c = (Contents) action;
        // Rejects an action addressed to another container before any contents change.
        if (c.getContainer() != getOwnerComponent()) {
            throw new IllegalArgumentException(
                    "set contained action sent to the bad object");
        }

        // Detaching elements
        ArrayList toRemove = new ArrayList(contents.getVector());
        // Example: stored [A, B] and requested [B, C] give toRemove [A]; B stays untouched, and
        // the adding loop below attaches only C.
        toRemove.removeAll(c.getContents());
        for (Iterator i = toRemove.iterator(); i.hasNext();) {
            Component rem = (Component) i.next();
            ActionInterface ca = rem.getActionInterface(test.actionqueries.Container.class);
            QueryInterface cq = rem.getQueryInterface(test.actionqueries.Container.class);
            // A child without both Container interfaces stops the loop with a RuntimeException,
            // and children handled before it stay detached.
            if (cq == null || ca == null) {
                throw new RuntimeException(
                        "a container element can only contain containable elements");
            }
            contents.remove(rem);
            test.actionqueries.Container cadd = new test.actionqueries.Container();
            cadd.setContained(rem);
            cadd.setContainer(null);
            // Tells the child it now has no container, after it has left the list.
            ca.doAction(cadd);
        }

        // Adding elements
        for (Iterator i = c.getContents().iterator(); i.hasNext();) {
            Component contained = (Component) i.next();
            // Children already stored are skipped, so they are sent no new Container action.
            if (!contents.getVector().contains(contained)) {
                ActionInterface ca = contained.getActionInterface(test.actionqueries.Container.class);
                QueryInterface cq = contained.getQueryInterface(test.actionqueries.Container.class);
                if (cq == null || ca == null) {
                    throw new RuntimeException(
                            "a container element can only contain containable elements");
                }
                contents.add(contained);
                test.actionqueries.Container cadd = new test.actionqueries.Container();
                cadd.setContained(contained);
                cadd.setContainer(getOwnerComponent());
                // Sends the child a Container action naming this owner, after adding it to the
                // list.
                ca.doAction(cadd);
            }
        }
    }


    // from Listenable
    //
    
    public void addListener(Listener l) 
    {
        listenableDelegate.addListener(l);
    }

    public void removeListener(Listener l) 
    {
        listenableDelegate.removeListener(l);
    }

    public void fireEvent(Event e) throws UncheckedEventException 
    {
        listenableDelegate.fireEvent(e);
    }

    public void checkEvent(Event e) 
    {
        listenableDelegate.checkEvent(e);
    }

    public boolean testAndFireEvent(Event e)
    {
        return listenableDelegate.testAndFireEvent(e);
    }    
}
