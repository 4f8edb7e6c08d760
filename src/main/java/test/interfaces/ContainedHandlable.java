package test.interfaces;

import actions.Handle;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.QueryInterface;
import zenlalin.svg.SVGScene;

import ihm04.actions.Translate;

import interfaces.Handlable;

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
public class ContainedHandlable extends Handlable {

    /**
     * Results of acceptAction: ACCEPT lets the move go ahead, REJECT drops it, DISCONNECT clears
     * the container and then lets it go ahead.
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
     * Marks handle moves replayed from a container's translation, so act applies them without the
     * container check.
     */
    private class UpdateTranslate extends Handle {

        public UpdateTranslate(Handle h) {
            super(h);
        }

    }

    
    protected SVGActionInterfaceListener translateListener = new SVGActionInterfaceListener() {

        public void handleEvent(String eventType, ActionInterface target, Action action) {
            // Follows a container or one of its ancestors as it translates. The new handle is the
            // owner's centre shifted by the same delta. Example: x 10, width 20, deltaX 5 gives 10
            // + 10 + 5 = 25.
            Translate t = (Translate) action;
            // When the container is an ancestor of the owner, moving the ancestor already carries
            // the owner through the element tree, so nothing is replayed.
            if (!isInGroup()) {
                Location l = new Location();
                getOwnerComponent().getQueryInterface(Location.class).doQuery(l);
                Handle h = new Handle(t.getDeltaX() + l.getX() +l.getWidth() / 2.0, t.getDeltaY() + l.getY()+l.getHeight() / 2.0);
                doAction(new UpdateTranslate(h));
            }
        }

        // The listener reports itself invalid once the owner is deleted.
        public boolean isValid() {
            return !getOwnerComponent().isDeleted();
        }
        
    };

  
    /**
     * The owner must offer the Container query and action and the Location query, otherwise
     * construction fails with IllegalStateException.
     */
    public ContainedHandlable(Component ownerComponent) {
        super(ownerComponent);
        containableQueryInterface = getOwnerComponent().getQueryInterface(
                test.actionqueries.Container.class);
        if (containableQueryInterface == null) {
            throw new IllegalStateException(
                    "A containable handlable component has to be containable.");
        }
        containableActionInterface = getOwnerComponent().getActionInterface(
                test.actionqueries.Container.class);
        if (containableActionInterface == null) {
            throw new IllegalStateException(
                    "A containable handlable component has to be containable.");
        }
        if (!ownerComponent.canDoQuery(Location.class)) {
            throw new IllegalStateException(
                "A containable handlable component has to be locatable.");
        }

        // Container changes are tracked only when the action interface is listenable. Otherwise
        // translateListener is never attached by this class.
        if (containableActionInterface instanceof SVGListenableActionInterface) {
            ((SVGListenableActionInterface)containableActionInterface).addListener(containerUpdatedListener);
        }
    }
    
    /**
     * Replayed UpdateTranslate moves skip the container check. Other handles are checked first:
     * REJECT drops the move, and DISCONNECT detaches from the container. The owner may then be
     * moved into a container found under the new point, and only after that is the move applied.
     */
    @Override
    public void act(Action action) {
        if (action instanceof UpdateTranslate) {
            super.act(action);
        } else {
            switch (acceptAction((Handle)action)) {
            case ACCEPT:
                break;
            case DISCONNECT:
                setContainer(null);
                break;
            default:
                return;
            }
            reAllocate((Handle)action);
            super.act(action);
        }
    }

    /**
     * Tells whether the given handle position is accepted by the current container.
     * 
     * @param t the handle to check
     * @return REJECT if it cannot go. ACCEPT if it can. DISCONNECT if the
     *         container has to be change.
     */
    public byte acceptAction(Handle t) {
        return acceptAction(t, getContainer());
    }

    /**
     * A null container accepts every position. With a null handle the owner's current box is
     * tested. Otherwise only x and y come from the handle, and width and height keep those of a
     * fresh Location.
     */
    private byte acceptAction(Handle h, Component c) {
        if (c != null) {
            Location l = new Location();
            if (h != null) {
                l.setX(h.getPosX());
                l.setY(h.getPosY());
            } else {
                getOwnerComponent().getQueryInterface(Location.class).doQuery(l);
            }
            Location cl = new Location();
            c.getQueryInterface(Location.class).doQuery(cl);
            // Example with a container spanning 0..100 on both axes: a box at 10..20 is ACCEPT,
            // and a box at 95..105 straddles the edge and is REJECT. A box at 150..160 lies
            // outside and falls to the last test. A box touching an edge exactly is not strictly
            // inside, so it gives REJECT.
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
     * Finds a new container under the handle point, ignoring the owner's own element. Coordinates
     * are truncated to int, so 12.7 picks at 12. Returns null when nothing there consumes
     * Contents, or when the owner would not lie strictly inside the candidate.
     */
    public Component reallocation(Handle h) {
        Component ac = (Component)
            SVGScene.getInstance()
            .getPickedElementsUnder(
                    (int)h.getPosX(),
                    (int)h.getPosY(), getWrappedElement()).getActionConsumer(Contents.class);
        ac = ac == null ? null : ac.getActionInterface(Contents.class).getOwnerComponent();
        if(ac != null && acceptAction(h, ac) != ACCEPT) {
            ac = null;
        }
        return ac;
    }

    /**
     * The container switches only when a candidate exists and differs from the current one. A null
     * candidate leaves the container unchanged, including the null set by DISCONNECT.
     */
    public void reAllocate(Handle t) {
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
            // Ancestors are matched by identity, not equality.
            if (p == c) {                
                return true;
            }
        }
        return false;
    }


}
