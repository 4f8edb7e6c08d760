package zenlalin.svg;

import zenlalin.Action;
import zenlalin.ActionEvent;
import zenlalin.ActionInterface;
import zenlalin.Component;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;

/**
 * An action interface of an SVG component. It registers with its owner when built, and turns the
 * action events dispatched at the owner's element into calls of its methods.
 */
public abstract class SVGActionInterface implements ActionInterface
{
	protected Component ownerComponent;

	protected SVGActionInterface(Component ownerComponent)
	{
		this.ownerComponent = ownerComponent;
		ownerComponent.registerActionInterface(this);
	}

	public Component getOwnerComponent()
	{
		return ownerComponent;
	}

	public Element getWrappedElement()
	{
		return ownerComponent.getWrappedElement();
	}

	/**
	 * Subclasses of the action class are accepted too.
	 */
	public boolean canDoAction(Class actionClass)
	{
		return getAction() != null && actionClass != null && getAction().isAssignableFrom(actionClass);
	}

	public void beginInteraction()
	{
	}

	public void endInteraction()
	{
	}

	public void undoActions(Action[] actions)
	{
	}

	public void redoActions(Action[] actions)
	{
	}

	public void echoActions(Action[] actions)
	{
	}

	/**
	 * Only events targeted at the element where this interface listens are handled; a replication
	 * event is handled as the event it carries.
	 */
	public void handleEvent(Event evt)
	{
		if (!(evt instanceof ActionEvent) || evt.getEventPhase() != Event.AT_TARGET)
			return;
		ActionEvent event = (ActionEvent) evt;
		if (ActionEvent.REPLICATION_EVENT.equals(event.getType()) && event.getReplicatedEvent() != null)
			event = event.getReplicatedEvent();
		if (event.getActionClass() != null && !canDoAction(event.getActionClass()))
			return;

		String type = event.getType();
		if (ActionEvent.BEGIN_INTERACTION_EVENT.equals(type))
			beginInteraction();
		else if (ActionEvent.DO_ACTION_EVENT.equals(type))
			doAction(event.getAction());
		else if (ActionEvent.END_INTERACTION_EVENT.equals(type))
			endInteraction();
		else if (ActionEvent.UNDO_ACTIONS_EVENT.equals(type))
			undoActions(event.getActions());
		else if (ActionEvent.REDO_ACTIONS_EVENT.equals(type))
			redoActions(event.getActions());
		else if (ActionEvent.ECHO_ACTIONS_EVENT.equals(type))
			echoActions(event.getActions());
	}
}
