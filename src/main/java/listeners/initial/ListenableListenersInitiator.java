/*
 * Registers container-change listeners: a containable component gets a ContainerChangedListener
 * and a container gets a ContainedChangedListener, each cast to SVGActionInterfaceListener when
 * added.
 */
package listeners.initial;

import test.interfaces.Containable;
import test.interfaces.Container;
import test.listeners.SVGActionInterfaceListener;

public abstract class ListenableListenersInitiator {
    private ListenableListenersInitiator() {}

    protected static void initiateContainableListener(Containable cd) {
	cd.addListener((SVGActionInterfaceListener) new ContainerChangedListener());
    }
	
    protected static void initiateContainerListener(Container cr) {
	cr.addListener((SVGActionInterfaceListener) new ContainedChangedListener());
    }
}
