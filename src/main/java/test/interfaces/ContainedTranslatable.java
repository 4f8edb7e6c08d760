package test.interfaces;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.QueryInterface;
import zenlalin.svg.SVGScene;

import ihm04.actions.Translate;

import interfaces.Translatable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.svg.SVGSVGElement;

import test.actionqueries.Contents;
import test.listeners.SVGActionInterfaceListener;
import test.listeners.SVGListenableActionInterface;
import test.queries.Location;

/**
 * A class that handles updating movements + a part brought from Container
 * that concern only movable (operations that move) handlers like translations.
 *
 */
public class ContainedTranslatable extends Translatable {

    /**
     * Results of acceptAction: ACCEPT lets the translation go ahead, REJECT drops it, DISCONNECT
     * clears the container and then lets it go ahead.
     */
    protected static final byte ACCEPT = 1;
    
    protected static final byte REJECT = 2;
    
    protected static final byte DISCONNECT = 3;   

    protected final QueryInterface containableQueryInterface;
    
    protected final ActionInterface containableActionInterface;
    
    /**
     * Translate interfaces that currently carry translateListener, kept so removeListeners can
     * detach exactly these when the container changes.
     */
    protected final Collection listened = new ArrayList();
       
    protected SVGActionInterfaceListener containerUpdatedListener = new SVGActionInterfaceListener() {

        // This listener always reports itself valid. After the owner is deleted it still detaches
        // from the old translations but attaches to no new ones.
        public void handleEvent(String eventType, ActionInterface target, Action action) {
            // the container changed: unregister from the translations
            // of the former container and register on the new ones
            removeListeners();
            if (!ownerComponent.isDeleted()) {
                addListeners();
            }
        }
        
        public boolean isValid() {
            return true;
        }
        
    };
    
    

    
    /**
     * Marks translations replayed from a container's own translation, so act applies them without
     * the container check.
     */
    private class UpdateTranslate extends Translate {

        public UpdateTranslate(Translate t) {
            super(t);
        }

    }

    
    protected SVGActionInterfaceListener translateListener = new SVGActionInterfaceListener() {

        public void handleEvent(String eventType, ActionInterface target, Action action) {
            // Only translations already marked done are replayed, and they are replayed with the
            // same delta.
            if (((Translate)action).isDone()) {
                // When the container is an ancestor of the owner, moving the ancestor already
                // carries the owner through the element tree, so nothing is replayed.
                if (!isInGroup()) {
                    doAction(new UpdateTranslate((Translate) action));
                }
            }
        }

        // The listener reports itself invalid once the owner is deleted.
        public boolean isValid() {
            return !ownerComponent.isDeleted();
        }
        
    };

  
    /**
     * The owner must offer the Container query and action and the Location query, otherwise
     * construction fails with IllegalStateException.
     */
    public ContainedTranslatable(Component ownerComponent) {
        super(ownerComponent);
        containableQueryInterface = getOwnerComponent().getQueryInterface(
                test.actionqueries.Container.class);
        if (containableQueryInterface == null) {
            throw new IllegalStateException(
                    "A containable translatable component has to be containable.");
        }
        containableActionInterface = getOwnerComponent().getActionInterface(
                test.actionqueries.Container.class);
        if (containableActionInterface == null) {
            throw new IllegalStateException(
                    "A containable translatable component has to be containable.");
        }
        if (!ownerComponent.canDoQuery(Location.class)) {
            throw new IllegalStateException(
                "A containable translatable component has to be locatable.");
        }

        // Container changes are tracked only when the action interface is listenable. Otherwise
        // translateListener is never attached by this class.
        if (containableActionInterface instanceof SVGListenableActionInterface) {
            ((SVGListenableActionInterface)containableActionInterface).addListener(containerUpdatedListener);
        }
    }
    
    /**
     * Replayed UpdateTranslate actions skip the check. Any other translation already marked done
     * is ignored entirely. For the rest, REJECT drops the translation and DISCONNECT detaches from
     * the container. The owner may then be moved into a container under its new centre, and only
     * after that is the translation applied.
     */
    @Override
    public void act(Action action) {
        if (action instanceof UpdateTranslate) {
            super.act(action);
        } else {
            if (!((Translate)action).isDone()) {
                switch (acceptAction((Translate)action)) {
                case ACCEPT:
                    break;
                case DISCONNECT:
                    setContainer(null);
                    break;
                default:
                    return;
                }
                reAllocate((Translate)action);
                super.act(action);
            } 
        }
    }

    /**
     * Tells whether the given translation is accepted by the current container.
     * 
     * @param t the translation to check
     * @return REJECT if it cannot go. ACCEPT if it can. DISCONNECT if the
     *         container has to be change.
     */
    public byte acceptAction(Translate t) {
        return acceptAction(t, getContainer());
    }

    /**
     * A null container accepts everything. The owner's current box is shifted by the translation's
     * delta, with width and height unchanged. A null translation tests the box where it stands.
     */
    private byte acceptAction(Translate t, Component c) {
        if (c != null) {
            Location l = new Location();
            getOwnerComponent().getQueryInterface(Location.class).doQuery(l);
            if (t != null) {
                l.setX(l.getX() + t.getDeltaX());
                l.setY(l.getY() + t.getDeltaY());
            }
            Location cl = new Location();
            c.getQueryInterface(Location.class).doQuery(cl);
            // Example with a container spanning 0..100 on both axes: a box at 10..20 is ACCEPT,
            // and a box at 95..105 straddles the edge and is REJECT. A box at 150..160 lies
            // outside and falls to the last test. A box touching an edge exactly gives REJECT.
            double xw = l.getX();
            double xe = xw + l.getWidth();
            double yn = l.getY();
            double ys = yn + l.getHeight();
            double cxw = cl.getX();
            double cxe = cxw + cl.getWidth();
            double cyn = cl.getY();
            double cys = cyn + cl.getHeight();
            // accepted if the element lies strictly inside the container
            if (xw > cxw && xe < cxe && yn > cyn && ys < cys) {
                return ACCEPT;
            }
            // rejected if the element overlaps the container's border
            if (xe > cxw && ys > cyn && xw < cxe && yn < cys) {
                return REJECT;
            }
            // cant try to change its Container if the containee father 
            // is a document ( implicitly we are here because the canvas is 
            // the only component which is not contained into an other one 
            // al least it is contained by the document ) 
            if (c.getWrappedElement() instanceof SVGSVGElement) {
                return REJECT;
            } else {
                return DISCONNECT;
            } 
        }
        return ACCEPT;
    }

    /**
     * Picks under the owner's centre after the move, ignoring the owner's own element. Example: x
     * 10, width 20, deltaX 5 gives (int)25.0 = 25. Returns null when nothing there consumes
     * Contents, or when the moved box would not lie strictly inside the candidate.
     */
    public Component reallocation(Translate t) {
        Location l = new Location();
        getOwnerComponent().getQueryInterface(Location.class).doQuery(l);
        Component ac = (Component)
            SVGScene.getInstance()
            .getPickedElementsUnder(
                    (int)(t.getDeltaX() + l.getX() + l.getWidth() / 2.0),
                    (int)(t.getDeltaY() + l.getY()+l.getHeight() / 2.0), getWrappedElement()).getActionConsumer(Contents.class);
        ac = ac == null ? null : ac.getActionInterface(Contents.class).getOwnerComponent();
        if(ac != null && acceptAction(t, ac) != ACCEPT) {
            ac = null;
        }
        return ac;
    }

    /**
     * The container switches only when a candidate exists and differs from the current one. A null
     * candidate leaves the container unchanged, including the null set by DISCONNECT.
     */
    public void reAllocate(Translate t) {
        Component ac = reallocation(t);
        if ( ac != null
         && getContainer() != ac ){
            setContainer(ac);
        }
    }

    /**
     * getContainer and setContainer share this one object. Each call overwrites it, so its fields
     * hold only the last call's values.
     */
    private final transient test.actionqueries.Container caq = new test.actionqueries.Container();
    
    /**
     * Gets the component containing this element.
     * 
     * @return the component containing this element.
     */
    public Component getContainer() {
        containableQueryInterface.doQuery(caq);
        return caq.getContainer();
    }

    /**
     * Sets the component containing this element.
     * 
     * @param container the component containing this element.
     */
    public void setContainer(final Component container) {
        caq.setContained(getOwnerComponent());
        caq.setContainer(container);
        containableActionInterface.doAction(caq);
    }

    /**
     * Collects the Translate interfaces of the container and each of its parents, nearest first.
     * The result is empty when there is no container.
     */
    private ActionInterface[] getContainerTranslations() {
        Collection ret = new ArrayList();
        for (Component c = getContainer();
             c != null;
             c = c.getParent()) {
            ActionInterface ai = c.getActionInterface(Translate.class);
            if (ai != null) {
                ret.add(ai);
            }
        }
        return (ActionInterface[]) ret.toArray(new ActionInterface[ret.size()]);
    }

    /**
     * Attaches translateListener to each listenable translation in that chain and records each one
     * in listened.
     */
    private void addListeners() {
        ActionInterface[] cti = getContainerTranslations();
        for (int i = 0;
             i < cti.length;
             i++) {
            if (cti[i] instanceof SVGListenableActionInterface
                    && !listened.contains(cti[i])) {
                ((SVGListenableActionInterface)cti[i]).addListener(translateListener);
                listened.add(cti[i]);
            }

        }
    }

    /**
     * Each entry is removed from listened before it is detached, so the list is empty afterwards.
     */
    private void removeListeners() {
        for (Iterator iter = listened.iterator();
             iter.hasNext();) {
            SVGListenableActionInterface itf = (SVGListenableActionInterface) iter.next();
            iter.remove();
            itf.removeListener(translateListener);
        }        
    }
    
    /**
     * Tells whether the container of this element is one of
     * the ancestors of the owner component.
     * 
     * @return true if the container is an ancestor of the owner component.
     */
    protected boolean isInGroup() {
        Component c = getContainer();
        if (c == null) {
            return false;
        } 
        // get the parents of the ownerComponent
        for (Component p = getOwnerComponent().getParent();
             p != null;
             p = p.getParent()) {
            if (p == c) {                
                return true;
            }
        }
        return false;
    }


}
