/*
 * Keeps one shared, ordered selection of components and turns each change of it into select or
 * unselect actions on those components, followed by a change event. Every public mutator builds a
 * candidate list and hands it to setSelectedComponents(List). There SelectionDiff filters the list
 * and compares it with the current one, and an unchanged selection returns early with no actions
 * and no event. An empty selection is stored as null, so readers check for both null and empty.
 * When the scene canvas starts building a new graphics tree, the list is cleared in place without
 * actions or events.
 */
package test.selection;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;

import test.Background;
import test.Container;
import test.actions.SelectAction;

/**
 * Manages the selected components.
 */
public final class SelectionManager {
    /**
     * Built when the class is initialized, which also registers a listener on the scene's canvas.
     */
    public static final SelectionManager INSTANCE = new SelectionManager();

    private SelectionManager() {
        // One action instance, marked as part of a multiple selection, is shared: the same object
        // is done on added components and undone on removed ones.
        this.selectionPerformed = new SelectAction();
        this.selectionPerformed.setPartOfMultipleSelection(true);

        SVGScene.getInstance().getCanvas().addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
            @Override
            public void gvtBuildStarted(GVTTreeBuilderEvent e) {
                if (SelectionManager.this.selectedComponents != null) {
                    SelectionManager.this.selectedComponents.clear();
                }
            }
        });
    }

    /**
     * Starts as an empty fixed-size list. After a change it holds the filtered list built by
     * SelectionDiff, or null once the selection becomes empty.
     */
    protected List selectedComponents = Arrays.asList(new Component[0]);

    protected final SelectAction selectionPerformed;

    /**
     * Gets the first selected component, or null if none.
     *
     * @return the first component in the selection, or null if none.
     */
    public Component getSelectedComponent() {
        return this.selectedComponents == null || this.selectedComponents.isEmpty() ?
            null : (Component) this.selectedComponents.get(0);
    }

    /**
     * Gets the selected components.
     *
     * @return the list of selected components.
     */
    public Component[] getSelectedComponents() {
        // Null rather than an empty array when nothing is selected; otherwise a new array in
        // selection order.
        return this.selectedComponents == null || this.selectedComponents.isEmpty() ?
            null : (Component[]) this.selectedComponents.toArray(new Component[this.selectedComponents.size()]);
    }

    /**
     * Checks if the given component is selected.
     *
     * @return true if <code>c</code> is in the selection, false otherwise.
     */
    public boolean isSelected(Component c) {
        // A background stands for its container, as in the selection itself.
        if (c instanceof Background) {
            c = ((Background) c).getContainer();
        }
        return this.selectedComponents == null ? c == null : this.selectedComponents.contains(c);
    }

    /**
     * Gets the selected components as a mutable list.
     */
    public List getSelectedComponentsAsList() {
        // Always a new ArrayList, so callers and the mutators below can edit it without touching
        // the stored selection.
        return this.selectedComponents == null ?
            new ArrayList(Arrays.asList(new Component[0])) : new ArrayList(this.selectedComponents);
    }

    /**
     * Adding a component that is already selected moves it to the front: with [A, B], adding B
     * gives [B, A, B], which the filter reduces to [B, A]. Both positions count as reordered, so
     * no action runs but the event fires.
     */
    public void addSelectedComponentFirst(Component selectedComponent) {
        if (selectedComponent != null) {
            List ns = this.getSelectedComponentsAsList();
            ns.add(0, selectedComponent);
            this.setSelectedComponents(ns);
        }
    }

    /**
     * Adds the given component at the end of the selection.
     *
     * @param selectedComponent the component to add to the selection.
     */
    public void addSelectedComponentLast(Component selectedComponent) {
        // Adding an already selected component at the end changes nothing: [A, B] plus A gives [A,
        // B, A], filtered back to [A, B], so no event fires.
        if (selectedComponent != null) {
            List ns = this.getSelectedComponentsAsList();
            ns.add(selectedComponent);
            this.setSelectedComponents(ns);
        }
    }

    public void removeSelectedComponent(Component selectedComponent) {
        if (selectedComponent != null) {
            List ns = this.getSelectedComponentsAsList();
            // The stored list holds containers in place of backgrounds, so a background is mapped
            // the same way before removal.
            if (selectedComponent instanceof Background) {
                selectedComponent = ((Background) selectedComponent).getContainer();
            }
            ns.remove(selectedComponent);
            this.setSelectedComponents(ns);
        }
    }

    public void setSelectedComponent(Component selectedComponent) {
        // A null argument becomes a list holding only null, which the filter drops, so the
        // selection is cleared.
        this.setSelectedComponents(new Component[]{selectedComponent});
    }

    /**
     * Splits the change from an old selection to a proposed one into added, removed and reordered
     * components; newS is the filtered proposal that becomes the stored selection.
     */
    private static class SelectionDiff {
        protected final List oldS;
        protected final List newS;

        protected List added = new ArrayList();
        protected List removed = new ArrayList();
        protected List reordered = new ArrayList();

        public SelectionDiff(List oldSelection, List newSelection) {
            this.oldS = oldSelection == null ? new ArrayList(0) : new ArrayList(oldSelection);
            this.newS = newSelection == null ? new ArrayList(0) : filter(newSelection);

            this.init();
        }

        /**
         * Replaces each background by its container and drops nulls, components that cannot do
         * SelectAction and repeats, keeping the first occurrence in order.
         */
        private static ArrayList filter(List selectedComponent) {
            ArrayList ret = new ArrayList(selectedComponent.size());
            for (int i = 0; i < selectedComponent.size(); i++) {
                Component c = (Component) selectedComponent.get(i);
                if (c instanceof Background) {
                    c = ((Background) c).getContainer();
                }
                if (c != null && c.canDoAction(SelectAction.class) && !ret.contains(c)) {
                    ret.add(c);
                }
            }
            return ret;
        }

        private void init() {
            Component c;
            int max = this.newS.size();
            for (int i = 0; i < max; i++) {
                c = (Component) this.newS.get(i);
                // Positions are compared by identity. With old [A, B] and new [B, C], B differs
                // from A at index 0 and is in the old list, so it is reordered, and C at index 1
                // is new, so it is added. The second loop then finds A missing and marks it
                // removed.
                if (this.oldS.size() <= i || this.oldS.get(i) != c) {
                    if (this.oldS.contains(c)) {
                        this.reordered.add(c);
                    } else {
                        this.added.add(c);
                    }
                }
            }
            for (Iterator i = this.oldS.iterator(); i.hasNext();) {
                c = (Component) i.next();
                if (!this.newS.contains(c)) {
                    this.removed.add(c);
                }
            }
        }

        public boolean hasDiff() {
            return !this.added.isEmpty() || !this.removed.isEmpty() || !this.reordered.isEmpty();
        }
    }

    public void setSelectedComponents(Component[] selectedComponents) {
        // A null array is treated as an empty selection.
        this.setSelectedComponents(Arrays.asList(selectedComponents == null ? new Component[0] : selectedComponents));
    }

    public void setSelectedComponents(List selectedComponents) {
        SelectionDiff diff = new SelectionDiff(this.getSelectedComponentsAsList(), selectedComponents);
        if (!diff.hasDiff()) {
            return;
        }
        // Stored before any action runs, so code that queries the manager during those actions
        // sees the new selection.
        this.selectedComponents = diff.newS;

        Action[] action = new Action[]{this.selectionPerformed};

        for (Iterator i = diff.removed.iterator(); i.hasNext();) {
            Component c = (Component) i.next();
            if (c.canDoAction(SelectAction.class)) { // it may be possible that for some reason it is not allowed to unselect
                c.getActionInterface(SelectAction.class).undoActions(action);
            }
        }

        // Reordered components get no action, only the event. An empty result is stored as null.
        if (!diff.newS.isEmpty()) {
            for (Iterator addedIterator = diff.added.iterator(); addedIterator.hasNext();) {
                Component c = (Component) addedIterator.next();
                c.getActionInterface(SelectAction.class).doAction(this.selectionPerformed);
            }
        } else {
            this.selectedComponents = null;
        }

        // Listeners hear of the change only after every action has run.
        this.fireChangeEvent(new ChangeEvent(this));
    }

    protected List listeners = null;

    /**
     * A listener already registered is not added again.
     */
    public void addChangeListener(ChangeListener listener) {
        if (this.listeners == null) {
            this.listeners = new LinkedList();
        } else if (this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    protected void fireChangeEvent(ChangeEvent event) {
        if (this.listeners != null) {
            // Called in registration order on the caller's thread.
            for (Iterator i = this.listeners.iterator(); i.hasNext();) {
                ChangeListener listener = (ChangeListener) i.next();
                listener.stateChanged(event);
            }
        } else {
            return;
        }
    }
}
