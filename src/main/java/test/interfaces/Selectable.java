/*
 * Selects or deselects the owner component in the shared SelectionManager and runs a HilightAction
 * on the component chosen for highlighting. A single selection replaces the current one and
 * remembers it for undo; a multiple-selection action adds the component to the selection or
 * removes it instead.
 */
package test.interfaces;

import zenlalin.Action;
import zenlalin.Component;

import org.w3c.dom.svg.SVGLocatable;

import test.Container;
import test.actions.HilightAction;
import test.actions.SelectAction;
import test.listeners.SVGListenableActionInterface;
import test.selection.SelectionManager;

/**
 *
 * @see SelectAction
 */
public class Selectable extends SVGListenableActionInterface {

    public Selectable(Component ownerComponent) {
        super(ownerComponent);
    }

    public Class getAction() {
        return SelectAction.class;
    }

    public Class[] getScope() {
        return new Class[]{SVGLocatable.class};
    }

    @Override
    public void act(Action action) {
        SelectAction s=(SelectAction) action;
        if (!s.isPartOfMultipleSelection()) {
            // Recorded before select overwrites it, so that unselect can restore it.
            s.setPreviousSelection(SelectionManager.INSTANCE.getSelectedComponent());
        }
        select(getOwnerComponent(),s);
    }

    @Override
    public void redoActions(Action[] actions) {
        // With several actions the first is undone and the last is redone; for three actions,
        // actions[0] is undone and actions[2] is done.
        if (actions.length>1) undoActions(new Action[]{actions[0]});
        if (actions.length>0) doAction(actions[actions.length-1]);
    }

    @Override
    public void undo(Action[] actions) {
        // Highlight sub-actions of every SelectAction, undone together.
        HilightAction[] has=new HilightAction[actions.length];
        for (int i=0;i<has.length;i++){
            has[i]=((SelectAction) actions[i]).getHilight();
        }
        if (getComponentToHilight()!=null && getComponentToHilight().canDoAction(HilightAction.class))
        {
        getComponentToHilight().getActionInterface(HilightAction.class).undoActions(has);
        }
        // actions[0] is read before any length test, so the array must not be empty; with a single
        // action, both unselect calls use that one action.
        unselect(getOwnerComponent(),(SelectAction) actions[0]);
        if (actions.length>0) unselect(getOwnerComponent(),(SelectAction) actions[actions.length-1]);
    }

    public void select(Component c,SelectAction s){
        if (s.isPartOfMultipleSelection()) {
            SelectionManager.INSTANCE.addSelectedComponentLast(c);
        } else {
            SelectionManager.INSTANCE.setSelectedComponent(c);
        }
        Component h=getComponentToHilight();
        if (h!=null)
        h.getActionInterface(HilightAction.class).doAction(s.getHilight());
    }

    public void unselect(Component c,SelectAction s){
        if (s.isPartOfMultipleSelection()) {
            SelectionManager.INSTANCE.removeSelectedComponent(c);
        } else {
            SelectionManager.INSTANCE.setSelectedComponent(s.getPreviousSelection());
        }
        Component h=getComponentToHilight();
        if (h!=null)
        h.getActionInterface(HilightAction.class).undoActions(new HilightAction[]{s.getHilight()});
    }

    /**
     * The owner, or a container's background (possibly null), kept only if it can perform
     * HilightAction; otherwise null.
     */
    public Component getComponentToHilight(){
        Component ret=getOwnerComponent();
        if (ret instanceof Container)
            ret=((Container) ret).getBackground();
        if (ret!=null && !ret.canDoAction(HilightAction.class))
            ret=null;
        return ret;
    }
}
