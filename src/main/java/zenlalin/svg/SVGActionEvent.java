package zenlalin.svg;

import zenlalin.Action;
import zenlalin.ActionConsumer;
import zenlalin.ActionEvent;
import zenlalin.ActionProducer;

import java.util.HashSet;
import java.util.Set;

import org.apache.batik.dom.events.AbstractEvent;

/**
 * An action event that Batik can dispatch in an SVG document. Every action event bubbles, so the
 * event points on the ancestors of the consumer's element receive it.
 */
public class SVGActionEvent extends AbstractEvent implements ActionEvent
{
	protected ActionProducer producer;
	protected ActionConsumer consumer;
	protected Class actionClass;
	protected Action action;
	protected Action[] actions;
	protected ActionEvent replicatedEvent;
	/**
	 * The propagation groups in which this event stopped propagating.
	 */
	protected Set stoppedGroups = new HashSet();

	public void initActionEvent(String type, ActionProducer producer, ActionConsumer consumer, Class actionClass)
	{
		initEvent(type, true, false);
		this.producer = producer;
		this.consumer = consumer;
		this.actionClass = actionClass;
	}

	/**
	 * The action class is the action's own class, so the do events pair with the begin event of
	 * their interaction.
	 */
	public void initActionEvent(String type, ActionProducer producer, ActionConsumer consumer, Action action)
	{
		initActionEvent(type, producer, consumer, action.getClass());
		this.action = action;
		this.actions = new Action[] {action};
	}

	public void initActionEvent(String type, ActionProducer producer, ActionConsumer consumer, Action[] actions)
	{
		initActionEvent(type, producer, consumer, actions.length > 0 ? actions[0].getClass() : null);
		this.actions = actions;
	}

	public void initActionEvent(String type, ActionEvent replicatedEvent)
	{
		initEvent(type, true, false);
		this.replicatedEvent = replicatedEvent;
		producer = replicatedEvent.getProducer();
		consumer = replicatedEvent.getConsumer();
		actionClass = replicatedEvent.getActionClass();
		action = replicatedEvent.getAction();
		actions = replicatedEvent.getActions();
	}

	public ActionProducer getProducer()
	{
		return producer;
	}

	public ActionConsumer getConsumer()
	{
		return consumer;
	}

	public Class getActionClass()
	{
		return actionClass;
	}

	public Action getAction()
	{
		return action;
	}

	public Action[] getActions()
	{
		return actions;
	}

	public ActionEvent getReplicatedEvent()
	{
		return replicatedEvent;
	}

	/**
	 * A null group stops the propagation for every listener. Any other group stops it only for
	 * the event points of that group; the others still receive the event.
	 */
	public void stopPropagation(Object propagationGroup)
	{
		if (propagationGroup == null)
			stopPropagation();
		else
			stoppedGroups.add(propagationGroup);
	}

	public boolean isPropagationStopped(Object propagationGroup)
	{
		return propagationGroup != null && stoppedGroups.contains(propagationGroup);
	}
}
