package test.listeners;

import zenlalin.Action;
import zenlalin.ActionInterface;

/**
 * @see SVGListenableActionInterface
 */
public interface SVGActionInterfaceListener extends SVGInterfaceListener
{
    /**
     * This method is called by SVGListenableActionInterface to trigger listeners
     * @param eventName the kind of event
     */
    ///@todo etre plus restrictif sur les types
    void handleEvent(String eventName, ActionInterface source, Action action);
}
