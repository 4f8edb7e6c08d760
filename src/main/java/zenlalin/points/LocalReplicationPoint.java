/*
 * Mirrors action events between elements that carry replication points of the same name. Each
 * point adds itself on construction to a static table that maps names to lists of points. When an
 * action event reaches a point, handleEvent turns the consumer's position below this point into
 * child indices. It then finds the element at the same indices below each other point of that name
 * and re-issues the matching begin, do, end, undo or redo call on that element's component. Each
 * such call dispatches a replication event at the target element.
 */
package zenlalin.points;

import zenlalin.Action;
import zenlalin.ActionConsumer;
import zenlalin.ActionEvent;
import zenlalin.ActionInterface;
import zenlalin.ActionProducer;
import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.dom.DOMPath;
import zenlalin.svg.SVGActionEvent;
import zenlalin.svg.SVGEventPoint;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

public class LocalReplicationPoint extends SVGEventPoint implements ActionProducer
{
	//static: Hashtable<String, Vector<LocalReplicationPoint>>
	//Vector sind abgezweigte Replications für eine Area: Haben alle den gleichen Namen.

	protected static final Hashtable map = new Hashtable();

	protected String name;

	/**
	 * Creates a 'on' Object. This must be attached to an SVG Object to work.
	 * The 'id' is passed as an Argument. Call this 'id' a name, since the LocalRepPnt
	 * Is not based on the DO-Model.
	 */
	public LocalReplicationPoint( Element pointedElement, String[] arguments )
	{
		super( pointedElement, LocalReplicationPoint.class, false );

		// Only the first argument is used, as the group name.
		this.name = arguments[0];
		register();
	}

	public String getName()
	{
		return name;
	}

	protected void register()
	{
		// The first point with a name creates the list, and later points append to it. The list
		// therefore includes this point itself.
		if( map.containsKey( getName() ) == false )
			map.put( getName(), new Vector() );
		
		Vector replicationPoints = (Vector)map.get( getName() );
		replicationPoints.add( this );
	}

	public String[] getEventTypes()
	{
		return new String[] {	"ZenlaLin-BeginInteractionEvent",
								"ZenlaLin-DoActionEvent",
								"ZenlaLin-EndInteractionEvent",
								"ZenlaLin-UndoActionsEvent",
								"ZenlaLin-RedoActionsEvent"
							};
	}

	/**
	*
	* EVENT-HANDLING
	*
	**/

	/**
	 * Replicates the received action event onto the corresponding element
	 * below every other replication point of the same name.
	 */
	public void handleEvent( Event event )
	{
		Vector replicationPoints = (Vector)map.get( getName() );
		for( int p = 0; p < replicationPoints.size(); p++ )
		{
			// Skipping this point keeps an event from being replayed onto its own source.
			if( replicationPoints.get( p ) != this )
			{			
				LocalReplicationPoint replicationPoint = (LocalReplicationPoint)replicationPoints.get( p );
				if( replicationPoint != this )
				{
					ActionEvent actionEvent = (ActionEvent)event;
					// Example: if the consumer is child 1 of child 3 of this point's element, the
					// numbering is {3, 1}. The target is child 1 of child 3 below the other
					// point's element.
					DOMPath sourcePath = new DOMPath( getAttachedElement(), actionEvent.getConsumer().getWrappedElement() );
					DOMPath targetPath = new DOMPath( replicationPoint.getAttachedElement(), sourcePath.getNumbering() );
					// The target is null when the consumer is not below this point, when the
					// consumer is the attached element itself, or when the other subtree lacks a
					// child at some index. The call is then skipped, but propagation is still
					// stopped.
					Element targetElement = targetPath.getElement();
					if( targetElement != null )
					{
						Component consumer = DOMComponent.getFactory().getWrapperComponent( targetElement );
						// The branch mirrors the incoming type. Begin and end pass the action
						// class, do passes one action, and undo and redo pass the action array.
						if( event.getType().equals( "ZenlaLin-BeginInteractionEvent" ) )
							beginInteractionOn( actionEvent.getActionClass(), consumer );
						else if( event.getType().equals( "ZenlaLin-DoActionEvent" ) )
							doActionOn( actionEvent.getAction(), consumer );
						else if( event.getType().equals( "ZenlaLin-EndInteractionEvent" ) )
							endInteractionOn( actionEvent.getActionClass(), consumer );
						else if( event.getType().equals( "ZenlaLin-UndoActionsEvent" ) )
							undoActionsOn( actionEvent.getActions(), consumer );
						else if( event.getType().equals( "ZenlaLin-RedoActionsEvent" ) )
							redoActionsOn( actionEvent.getActions(), consumer );
					}
					//stop event propagation for receiving replicated component
					actionEvent.stopPropagation( getEventGroup() );
				}
			}
		}
	}

    /**
	*
	* INTERFACE: ActionProducer: Replication Methods
	*
	**/

	public Element getWrappedElement()
	{
		return getAttachedElement();
	}

	public void beginInteractionOn( Class actionClass, ActionConsumer consumer )
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent( "ZenlaLin-BeginInteractionEvent", this, consumer, actionClass );
		fireActionReplicationEvent( event );
	}

	public void endInteractionOn( Class actionClass, ActionConsumer consumer )
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent( "ZenlaLin-EndInteractionEvent", this, consumer, actionClass );
		fireActionReplicationEvent( event );
	}

	public void doActionOn( Action action, ActionConsumer consumer )
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent( "ZenlaLin-DoActionEvent", this, consumer, action );
		fireActionReplicationEvent( event );
	}

	public void undoActionsOn( Action[] actions, ActionConsumer consumer )
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent( "ZenlaLin-UndoActionsEvent", this, consumer, actions );
		fireActionReplicationEvent( event );
	}

	public void redoActionsOn( Action[] actions, ActionConsumer consumer )
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent( "ZenlaLin-RedoActionsEvent", this, consumer, actions );
		fireActionReplicationEvent( event );
	}

	protected void fireActionReplicationEvent( ActionEvent event )
	{
		//NOTE the replication event is only fired at the consumers element.

		EventTarget eventTarget = (EventTarget)event.getConsumer().getWrappedElement();

		// The consumer's action interface for the event's action class is added as a listener only
		// around this one dispatch, so it receives just this replication event.
		ActionInterface actionInterface = event.getConsumer().getActionInterface( event.getActionClass() );
	
		SVGActionEvent replicationEvent = new SVGActionEvent();
		replicationEvent.initActionEvent( "ZenlaLin-ReplicationEvent", event );
			eventTarget.addEventListener( replicationEvent.getType(), actionInterface, false );
		eventTarget.dispatchEvent( replicationEvent );
			eventTarget.removeEventListener( replicationEvent.getType(), actionInterface, false );
	}

	/**
	 * "Quick" Replication of one Action.
	 */
	public void doActionOnceOn( Action action, ActionConsumer consumer )
	{
		// The action's runtime class serves as the action class for both begin and end, so all
		// three events refer to the same consumer and class.
		beginInteractionOn( action.getClass(), consumer );
		doActionOn( action, consumer );
		endInteractionOn( action.getClass(), consumer );
	}

	/**
	 * Replication of several actions.
	 */
	public void echoActionsOn( Action[] actions, ActionConsumer consumer )
	{
		// Echo goes through fireActionEvent, which dispatches the event itself rather than
		// wrapping it in a replication event.
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent( "ZenlaLin-EchoActionsEvent", this, consumer, actions );
		fireActionEvent( event );
	}

	protected void fireActionEvent( ActionEvent event )
	{
		//NOTE the event is only fired at the consumers element.

		EventTarget eventTarget = (EventTarget)event.getConsumer().getWrappedElement();
		ActionInterface actionInterface = event.getConsumer().getActionInterface( event.getActionClass() );
			eventTarget.addEventListener( event.getType(), actionInterface, false );
		eventTarget.dispatchEvent( event );
			eventTarget.removeEventListener( event.getType(), actionInterface, false );
	}

}
