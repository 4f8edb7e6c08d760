package zenlalin.points;

import zenlalin.Action;
import zenlalin.ActionConsumer;
import zenlalin.ActionEvent;
import zenlalin.ActionProducer;
import zenlalin.svg.SVGEventPoint;

import java.util.Stack;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;

/**
 * An HistoryPoint can be registered / attached to an SVG Element.<br>
 * Typically, the consumer of Actions (usually this is the element directly
 * below the attached element) can than be manipulated by one of these actions:<br>
 * - HistoryPoint.redoLastAction()<br>
 * - HistoryPoint.undoLastAction()<br>
 * - HistoryPoint.canUndoLastAction()<br>
 * - HistoryPoint.canRedoLastAction()
 */
public class HistoryPoint extends SVGEventPoint
{
	protected Stack stack = new Stack(); //of Entry
	/**
	 * Counts the top stack entries currently undone, always between 0 and the stack size. Redo
	 * replays these entries.
	 */
	protected int undoDepth = 0;

	/**
	 * Creates 'on' Object. This must be attached to an SVG-Object to work.
	 */
	public HistoryPoint( Element pointedElement )
	{
		super( pointedElement, HistoryPoint.class, false );
	}

	public String[] getEventTypes()
	{
		// No end event is handled. An entry keeps collecting actions until a newer begin with the
		// same triple shadows it.
		return new String[] {	"ZenlaLin-BeginInteractionEvent", 
								"ZenlaLin-DoActionEvent",
								"HistoryPoint-UndoLastActionsEvent",
								"HistoryPoint-RedoLastActionsEvent" };
	}

    /**
	*
	* INTERFACE: EventListener
	*
	**/

	public void handleEvent( Event event ) 
	{
		ActionEvent actionEvent = (ActionEvent)event;
		if( event.getType().equals( "ZenlaLin-BeginInteractionEvent" ) )
		{
			newEntry( actionEvent );
		}
		else if( event.getType().equals( "ZenlaLin-DoActionEvent" ) )
		{
 			// Actions with no preceding begin for the same consumer, producer and action class are
 			// dropped.
 			Entry entry = getEntry( actionEvent );
			if( entry != null )
				entry.pushAction( actionEvent.getAction() );
		}
		else if( event.getType().equals( "HistoryPoint-UndoLastActionsEvent" ) )
		{
			undoLastAction();
		}
		else //redo event
		{
			redoLastAction();
		}
		// Every handled type stops propagation within this point's event group.
		actionEvent.stopPropagation( getEventGroup() );
	}

    /**
	*
	* HELPER: Entry, Stack handling
	*
	**/

	/**
	 * Helper class for entries to the stack: this class remembers all data belonging
	 * to a transaction: the consumer, producer, actionClass and actions.
	 * Entries in the stack can of course again be an entry for the same consumer/producer/actionClass/Actions.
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

		public ActionConsumer getConsumer()
		{
			return beginEvent.getConsumer();
		}

		public ActionProducer getProducer()
		{
			return beginEvent.getProducer();
		}

		public Class getActionClass()
		{
			return beginEvent.getActionClass();
		}
	}

	/**
	 * If the 'undoDepth' member > 0 when a new entry is made, all
	 * further entries are destroyed before pushing the new entry to the stack.
	 * This is to avoid branching of history.
	 */
	protected Entry newEntry( ActionEvent beginEvent )
	{
		// With five entries and undoDepth 2, the two undone entries are popped and the push leaves
		// four.
		if( undoDepth > 0 )
		{
			for( int e = 0; e < undoDepth; e++ )
				stack.pop();
			undoDepth = 0; //since we destroyed the 'depth' operations from the stack.
		}
		Entry entry = new Entry( beginEvent );
		stack.push( entry );
		return entry;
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
			if( entry.getConsumer() == actionEvent.getConsumer() &&
				entry.getProducer() == actionEvent.getProducer() &&
				entry.getActionClass() == actionEvent.getActionClass() )
				return entry;
		}
		return null;
	}

    /**
	*
	* HISTORY MANIPULATION
	*
	**/

	/**
	 * Determines if the 'Undo' button should be enabled.
	 */
	protected boolean canUndoLastAction()
	{
		if( undoDepth < stack.size() )
			return true;
		return false;
	}

	/**
	 * Determines if the 'Redo' button should be enabled.
	 */
	protected boolean canRedoLastAction()
	{
		if( undoDepth > 0 )
			return true;
		return false;
	}

	protected void undoLastAction()
	{
		if( canUndoLastAction() )
		{
			// Picks the newest entry not yet undone: with five entries, depth 0 picks index 4 and
			// depth 1 picks index 3.
			Entry entry = (Entry)stack.get( stack.size()-1 - undoDepth );
			entry.getProducer().undoActionsOn( entry.getActions(), entry.getConsumer() );
			undoDepth++;
		}
	}

	protected void redoLastAction()
	{
		if( canRedoLastAction() )
		{
			// Decrementing first makes the index hit the most recently undone entry. With five
			// entries at depth 2, index 3 is redone, which is the entry undone at depth 1.
			--undoDepth;
			Entry entry = (Entry)stack.get( stack.size()-1 - undoDepth );
			entry.getProducer().redoActionsOn( entry.getActions(), entry.getConsumer() );
		}
	}
}
