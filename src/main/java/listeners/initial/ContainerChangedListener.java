/*
 * Reacts to Container actions, where one component sits inside another. It runs the contained
 * element's onContained script, then sets that element's container attribute to the container's
 * element. Nothing happens if the action is of another type or either component is null or
 * deleted; receiveEvent(null) is called afterwards regardless.
 */
package listeners.initial;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.Component;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import test.actionqueries.Container;
import test.listeners.SVGActionInterfaceListener;

import utils.DomFinding;
import utils.ListenerFunctions;

class ContainerChangedListener
    implements SVGActionInterfaceListener, Listener
{
    public void handleEvent(String eventType, ActionInterface target, Action action) {
	if(action instanceof Container) {
	    Component container = ((Container) action).getContainer();
	    Component contained = ((Container) action).getContained();

	    if(container != null && contained != null && !container.isDeleted() && !contained.isDeleted()) {
		
		HashSet<String[]> listSpec = new HashSet<String[]>();

		List<String[]> listVars = DomFinding.domFindVariables(container.getWrappedElement());
		Iterator iter = listVars.iterator();
		while(iter.hasNext()) {
		    String[] element = (String[]) iter.next();
		    // Prefixes the first entry of each pair found on the container element, so x becomes
		    // containerComponent_x; the arrays are changed in place inside the list that
		    // domFindVariables returned.
		    element[0] = "containerComponent_".concat(element[0]);
		    listSpec.add(element);
		}
		
		ListenerFunctions.invokeScript("onContained",
				      contained.getWrappedElement(),
				      listSpec);

		ListenerFunctions.updateGraphicalElement(contained.getWrappedElement(),
							 "container",
							 container.getWrappedElement());
	    }
	}

	receiveEvent(null);
    }

	public EventKind getEventKind() {
		return null;
	}

	@Override
	public boolean vetoesEvent(Event e) {
		return false;
	}

	@Override
	public void receiveEvent(Event e) {
		
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
