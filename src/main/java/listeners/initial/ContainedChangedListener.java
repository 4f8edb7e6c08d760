/*
 * Reacts to Contents actions on a container by passing the set of contained components to the
 * container's onContained script. The script runs only when the container and the contents
 * collection are both non-null and neither the container nor any contained component is deleted.
 * handleEvent then calls receiveEvent(null) in every case, and the Listener methods here do
 * nothing or return constants.
 */
package listeners.initial;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.Component;

import java.util.Collection;
import java.util.HashSet;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import test.actionqueries.Contents;
import test.listeners.SVGActionInterfaceListener;

import utils.ListenerFunctions;
import utils.ManipString;

class ContainedChangedListener
    implements SVGActionInterfaceListener, Listener
{
    public void handleEvent(String eventType, ActionInterface target, Action action) {
	if(action instanceof Contents) {
	    Component container = ((Contents) action).getContainer();
	    Collection<Component> contained = ((Contents) action).getContents();
	    // Starts true, so an empty collection counts as valid; one deleted component turns it
	    // false and it stays false for the rest of the loop.
	    boolean containedOK = true;
	    if(contained != null) {
		for(Component component : contained) {
		    containedOK = containedOK && !component.isDeleted();
		}
	    }
	    
	    
	    if(container != null && contained != null && !container.isDeleted() && containedOK) {
	    	
		HashSet<String[]> listSpec = new HashSet<String[]>();
		
		String[] containedSpec = {"containedComponents", ManipString.generateSet(container, contained)};
		listSpec.add(containedSpec);
		
		ListenerFunctions.invokeScript("onContained",
				      container.getWrappedElement(),
				      listSpec);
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
