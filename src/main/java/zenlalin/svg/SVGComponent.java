package zenlalin.svg;

import zenlalin.Action;
import zenlalin.ActionConsumer;
import zenlalin.ActionEvent;
import zenlalin.ActionInterface;
import zenlalin.Query;
import zenlalin.QueryConsumer;
import zenlalin.QueryInterface;
import zenlalin.dom.DOMComponent;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.events.EventTarget;

/**
 * A component of an SVG scene. As a consumer it keeps the action and query interfaces registered
 * on it; as a producer it sends actions to consumers as SVGActionEvents dispatched at the
 * consumer's element, so that the event points on its ancestors see them.
 */
public abstract class SVGComponent extends DOMComponent
{
	protected Vector actionInterfaces = new Vector();
	protected Vector queryInterfaces = new Vector();

	protected SVGComponent(Element wrappedElement)
	{
		super(wrappedElement);
	}

	public void registerActionInterface(ActionInterface actionInterface)
	{
		if (!actionInterfaces.contains(actionInterface))
			actionInterfaces.add(actionInterface);
	}

	public ActionInterface[] getActionInterfaces()
	{
		return (ActionInterface[]) actionInterfaces.toArray(new ActionInterface[actionInterfaces.size()]);
	}

	/**
	 * An interface registered for exactly this class wins over one that only accepts it.
	 */
	public ActionInterface getActionInterface(Class actionClass)
	{
		ActionInterface[] interfaces = getActionInterfaces();
		for (int i = 0; i < interfaces.length; i++)
			if (interfaces[i].getAction() == actionClass)
				return interfaces[i];
		for (int i = 0; i < interfaces.length; i++)
			if (interfaces[i].canDoAction(actionClass))
				return interfaces[i];
		return null;
	}

	public boolean canDoAction(Class actionClass)
	{
		return getActionInterface(actionClass) != null;
	}

	public void registerQueryInterface(QueryInterface queryInterface)
	{
		if (!queryInterfaces.contains(queryInterface))
			queryInterfaces.add(queryInterface);
	}

	public QueryInterface[] getQueryInterfaces()
	{
		return (QueryInterface[]) queryInterfaces.toArray(new QueryInterface[queryInterfaces.size()]);
	}

	public QueryInterface getQueryInterface(Class queryClass)
	{
		QueryInterface[] interfaces = getQueryInterfaces();
		for (int i = 0; i < interfaces.length; i++)
			if (interfaces[i].getQuery() == queryClass)
				return interfaces[i];
		for (int i = 0; i < interfaces.length; i++)
			if (interfaces[i].canDoQuery(queryClass))
				return interfaces[i];
		return null;
	}

	public boolean canDoQuery(Class queryClass)
	{
		return getQueryInterface(queryClass) != null;
	}

	/**
	 * Begin, do and end, so an event point records the action as one interaction.
	 */
	public void doActionOnceOn(Action action, ActionConsumer consumer)
	{
		beginInteractionOn(action.getClass(), consumer);
		doActionOn(action, consumer);
		endInteractionOn(action.getClass(), consumer);
	}

	public void beginInteractionOn(Class actionClass, ActionConsumer consumer)
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent(ActionEvent.BEGIN_INTERACTION_EVENT, this, consumer, actionClass);
		fireActionEvent(event);
	}

	public void doActionOn(Action action, ActionConsumer consumer)
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent(ActionEvent.DO_ACTION_EVENT, this, consumer, action);
		fireActionEvent(event);
	}

	public void endInteractionOn(Class actionClass, ActionConsumer consumer)
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent(ActionEvent.END_INTERACTION_EVENT, this, consumer, actionClass);
		fireActionEvent(event);
	}

	public void undoActionsOn(Action[] actions, ActionConsumer consumer)
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent(ActionEvent.UNDO_ACTIONS_EVENT, this, consumer, actions);
		fireActionEvent(event);
	}

	public void redoActionsOn(Action[] actions, ActionConsumer consumer)
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent(ActionEvent.REDO_ACTIONS_EVENT, this, consumer, actions);
		fireActionEvent(event);
	}

	public void echoActionsOn(Action[] actions, ActionConsumer consumer)
	{
		SVGActionEvent event = new SVGActionEvent();
		event.initActionEvent(ActionEvent.ECHO_ACTIONS_EVENT, this, consumer, actions);
		fireActionEvent(event);
	}

	/**
	 * Dispatches the event at the consumer's element, where the consumer's action interface
	 * listens for the time of the dispatch only. A null consumer gets nothing.
	 */
	protected void fireActionEvent(ActionEvent event)
	{
		ActionConsumer consumer = event.getConsumer();
		if (consumer == null)
			return;
		EventTarget eventTarget = (EventTarget) consumer.getWrappedElement();
		ActionInterface actionInterface = consumer.getActionInterface(event.getActionClass());
		if (actionInterface != null)
			eventTarget.addEventListener(event.getType(), actionInterface, false);
		try
		{
			eventTarget.dispatchEvent(event);
		}
		finally
		{
			if (actionInterface != null)
				eventTarget.removeEventListener(event.getType(), actionInterface, false);
		}
	}

	/**
	 * Queries are answered at once by the consumer's query interface, without an event.
	 */
	public void doQueryOn(Query query, QueryConsumer consumer)
	{
		if (consumer == null)
			return;
		QueryInterface queryInterface = consumer.getQueryInterface(query.getClass());
		if (queryInterface != null)
			queryInterface.doQuery(query);
	}
}
