/*
 * Wires a two-stage listener scheme. For each capability interface, a listener is registered on
 * that interface's static registry. When a component of that kind is created, its CreationEvent
 * hands the new element to the matching initiator, which attaches the listener for that
 * component's own events; that listener calls element scripts or updates graphics. A component
 * therefore gets its per-component listener only if its creation event reaches one of these
 * listeners, so initiateListeners has to have run before the components it should cover are
 * created. None of these listeners vetoes an event.
 */
package listeners.initial;

import event.CreationEvent;

import interfaces.DirectionAdjustable;
import interfaces.Positionable;
import interfaces.Stickable;
import interfaces.Translatable;

import listeners.Event;
import listeners.EventKind;
import listeners.Listener;

import test.interfaces.CharacterDeletable;
import test.interfaces.CharacterInsertable;
import test.interfaces.Containable;
import test.interfaces.Container;
import test.interfaces.Locatable;
import test.interfaces.Orderable;
import test.interfaces.Resizable;

/**
 * Cette classe attache ou ajoute les {@link Listener}s 
 * qui fonctionneront avec le modèle d'écouteur propre à ce package
 * 
 * Elle est <b>statique</b>, n'a qu'une unique méthode et impossible à instancier
 */
public final class ListenerInitiator {
    private ListenerInitiator() {}

    /**
     * Ajoute aux objets constitués de la GUI de type implémentant un type d'écouteur
     * des écouteurs qui traitent et réagissent à leurs évènements générés
     */
    public static void  initiateListeners() {
		// Stickable creations get both a stick and an unstick listener; the cast to CreationEvent
		// assumes every StickableCreated event is one, and anything else throws
		// ClassCastException.
		Stickable.StickableListener.addListener(new Listener() {
		    	public EventKind getEventKind() {
				return EventKind.StickableCreated;
		    	}
	
			public boolean vetoesEvent(Event e) {
				return false;
			}
		
		    public void receiveEvent(Event e) {
			StickableListenersInitiator.initiateStickableListener((Stickable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		// Insertable and deletable text components are wired through separate registries, so a
		// component announced through both gets two listeners, each calling onChange.
		CharacterInsertable.CharacterInsertableListener.addListener(new Listener() {
		    	public EventKind getEventKind() {
		    	return EventKind.CharacterInsertableCreated;
		    	}

			public boolean vetoesEvent(Event e) {
				return false;
			}
		
		    public void receiveEvent(Event e) {
				CharacterInsertableListenersInitiator.initiateCharacterInsertableListener((CharacterInsertable)((CreationEvent) e).getCreatedElement());
		    }
		});
	
		CharacterDeletable.CharacterDeletableListener.addListener(new Listener() {
		    public EventKind getEventKind() {
			return EventKind.CharacterDeletableCreated;
		    }
	
			public boolean vetoesEvent(Event e) {
				return false;
			}
	
		    public void receiveEvent(Event e) {
			CharacterDeletableListenersInitiator.initiateCharacterDeletableListener((CharacterDeletable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		// Translatable and Positionable components both end in onPosition plus x and y updates,
		// the first from the final position of a move, the second from the position set.
		Translatable.TranslatableListener.addListener(new Listener() {
		    public EventKind getEventKind() {
			return EventKind.TranslatableCreated;
		    }
	
			public boolean vetoesEvent(Event e) {
				return false;
			}
	
		    public void receiveEvent(Event e) {
			TranslatableListenersInitiator.initiateTranslatableListener((Translatable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		Positionable.PositionableListener.addListener(new Listener() {
		    public EventKind getEventKind() {
			return EventKind.PositionableCreated;
		    }
	
			public boolean vetoesEvent(Event e) {
				return false;
			}
	
		    public void receiveEvent(Event e) {
			PositionableListenersInitiator.initiatePositionableListener((Positionable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		DirectionAdjustable.DirAdjListener.addListener(new Listener() {
		    public EventKind getEventKind() {
			return EventKind.DirectionAdjustableCreated;
		    }
	
			public boolean vetoesEvent(Event e) {
				return false;
			}
	
		    public void receiveEvent(Event e) {
			DirectionAdjustableListenersInitiator.initiateDirectionAdjustableListener((DirectionAdjustable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		// Resize events only reach the onResize script; unlike position changes, no attribute of
		// the element is updated.
		Resizable.ResizableListener.addListener(new Listener() {
		    public EventKind getEventKind() {
			return EventKind.ResizableCreated;
		    }
	
			public boolean vetoesEvent(Event e) {
				return false;
			}
	
			public void receiveEvent(Event e) {
				ResizableListenersInitiator.initiateResizableListener((Resizable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		Orderable.OrderableListener.addListener(new Listener() {
		    public EventKind getEventKind() {
		    	return EventKind.OrderableCreated;
		    }
	
			public boolean vetoesEvent(Event e) {
				return false;
			}
	
		    public void receiveEvent(Event e) {
				OrderableListenersInitiator.initiateOrderableListener((Orderable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		// Locatable components get onPosition plus x and y updates, taken from the LocateEvent
		// coordinates.
		Locatable.LocatableListener.addListener(new Listener() {
		    	public EventKind getEventKind() {
				return EventKind.LocatableCreated;
		    	}
	
			public boolean vetoesEvent(Event e) {
				return false;
			}
	    	
		    public void receiveEvent(Event e) {
				LocatableListenersInitiator.initiateLocatableListener((Locatable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		// Containable and Container creations are routed through ListenableListenersInitiator. It
		// adds action-interface listeners instead of listeners keyed by an EventKind.
		Containable.ContainableListener.addListener(new Listener() {
		    	public EventKind getEventKind() {
				return EventKind.ContainableCreated;
		    	}
		
			public boolean vetoesEvent(Event e) {
				return false;
			}
		
		    public void receiveEvent(Event e) {
			ListenableListenersInitiator.initiateContainableListener((Containable) ((CreationEvent) e).getCreatedElement());
		    }
		});
	
		Container.ContainerListener.addListener(new Listener() {
		    	public EventKind getEventKind() {
				return EventKind.ContainerCreated;
		    	}
		
		    	public boolean vetoesEvent(Event e) {
		    		return false;
		    	}
		
		    	public void receiveEvent(Event e) {
		    		ListenableListenersInitiator.initiateContainerListener((Container) ((CreationEvent) e).getCreatedElement());
		    	}
		});
    }
}
