package zenlalin.points;

import zenlalin.Action;
import zenlalin.ActionEvent;
import zenlalin.svg.SVGEventPoint;

import java.util.Stack;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;

/**
 * An EchoingPoint can be registered / attached to an SVG Element.<br>
 * The EchoingPoint role is transient: until the corresponding ReplicationEvent
 * is NOT received, all events on the SVG Element will be propagated. But when
 * the ReplicationEvent is received (this means: a ReplicationPoint has detected
 * Actions in a replication group and wants all ActionProducers in the ReplicationGroup
 * to re-emit these Actions), the EchoingPoint catches these Actions and broadcast
 * them to the given consumer.
 */
public class EchoingPoint extends SVGEventPoint
{
	/**
	 * Holds open interactions, matched by consumer, producer and action class. Nested entries with
	 * the same triple are resolved latest first.
	 */
	protected Stack stack = new Stack(); //of Entry

	/**
	 * Creates 'on' Object. This must be attached to an SVG-Object to work.
	 */
	public EchoingPoint( Element pointedElement )
	{
		super( pointedElement, EchoingPoint.class, true );
	}

	public String[] getEventTypes()
	{
		// Only replication events are received, and the type of the wrapped event selects the
		// step.
		return new String[] { "ZenlaLin-ReplicationEvent" };
	}

    /**
	*
	* INTERFACE: EventListener
	*
	**/

	public void handleEvent( Event event ) 
	{
		ActionEvent replicationEvent = (ActionEvent)event;
		ActionEvent replicatedEvent = replicationEvent.getReplicatedEvent();

		// Replicated events of any other type are not handled here and keep propagating.
		if( replicatedEvent.getType().equals( "ZenlaLin-BeginInteractionEvent" ) )
		{
			// A begin opens an entry that collects actions until the matching end.
			stack.push( new Entry( replicatedEvent ) );
			replicationEvent.stopPropagation(); //dont send to component
		}
		else if( replicatedEvent.getType().equals( "ZenlaLin-DoActionEvent" ) )
		{
			// While the interaction is open, actions are only recorded, not applied.
			getEntry( replicatedEvent ).pushAction( replicatedEvent.getAction() );
			replicationEvent.stopPropagation(); //dont send to component
		}
		else if( replicatedEvent.getType().equals( "ZenlaLin-EndInteractionEvent" ) )
		{
			//this echo-logic is opposite to HistoryPoint: 
			//in HP, the consumer is redoing actions which have always been done upon him.
			//in EP, the producer is redoing actions upon the new consumer.
			replicatedEvent.getProducer().echoActionsOn( getEntry( replicatedEvent ).getActions(), replicatedEvent.getConsumer() );
			// The stack has not changed since the echo, so this lookup finds the same entry that
			// was just echoed.
			stack.remove( getEntry( replicatedEvent ) );
			replicationEvent.stopPropagation(); //dont send to component
		}
	}

    /**
	*
	* HELPER: Entry, Stack handling
	*
	**/

	/**
	 * Helper class for entries to the stack: this class remembers all data belonging
	 * to a transaction: the consumer, producer, actionClass and actions.
	 */
	protected class Entry
	{
		protected Vector actions;
		protected ActionEvent beginEvent;

		public Entry( ActionEvent beginEvent )
		{
			this.beginEvent = beginEvent;
			actions = new Vector();
		}

		public void pushAction( Action action )
		{
			actions.add( action );
		}

		public Action[] getActions()
		{
			return (Action[])actions.toArray( new Action[actions.size()] );
		}

		public boolean isRelatedTo( ActionEvent actionEvent )
		{
			// Compares by identity, so an equal but distinct consumer, producer or class does not
			// match.
			if( beginEvent.getConsumer() == actionEvent.getConsumer() &&
				beginEvent.getProducer() == actionEvent.getProducer() &&
				beginEvent.getActionClass() == actionEvent.getActionClass() )
				return true;
			return false;
		}
	}

	/**
	 * Tries to seek the last matching entry in the stack and returns it.<br>
	 * Returns null if no matching entry was found.
	 */
	protected Entry getEntry( ActionEvent actionEvent )
	{
		for( int e = stack.size() - 1; e >= 0; e-- )
		{
			Entry entry = (Entry)stack.get( e );
			if( entry.isRelatedTo( actionEvent ) )
				return entry;
		}
		return null;
	}

}
