package zenlalin;

import org.w3c.dom.events.Event;

/**
* An action event fired by a producer to one or more consumers.
*/
public interface ActionEvent extends Event
{
  /**
   * These type strings are meant for the type argument of initActionEvent. Their common prefix
   * keeps them distinct from the standard DOM event type names.
   */
  static public final String BEGIN_INTERACTION_EVENT="ZenlaLin-BeginInteractionEvent";
  static public final String END_INTERACTION_EVENT="ZenlaLin-EndInteractionEvent";
  static public final String DO_ACTION_EVENT="ZenlaLin-DoActionEvent";
  static public final String UNDO_ACTIONS_EVENT="ZenlaLin-UndoActionsEvent";
  static public final String REDO_ACTIONS_EVENT="ZenlaLin-RedoActionsEvent";
  static public final String ECHO_ACTIONS_EVENT="ZenlaLin-EchoActionsEvent";
  static public final String REPLICATION_EVENT="ZenlaLin-ReplicationEvent";
  
  /**
  * Initializes an action event, more precise than the corresponding DOM2 method.
  */
  public void initActionEvent(String type, ActionProducer producer, ActionConsumer consumer, Class actionClass);
  /**
   * The overloads differ in payload: a single action, an array of actions, or an earlier event
   * that getReplicatedEvent then returns.
   */
  public void initActionEvent(String type, ActionProducer producer, ActionConsumer consumer, Action action);
  public void initActionEvent(String type, ActionProducer producer, ActionConsumer consumer, Action[] actions);
  public void initActionEvent(String type, ActionEvent replicatedEvent);
  
  /**
  * Returns the original producer of this action event.
  */
  public ActionProducer getProducer();
  /**
  * Returns the original consumer of this action event.
  */
  public ActionConsumer getConsumer();
  
  
  /**
  * Returns the class of the type of action described by this event,
  * or <code>null</code>.
  */
  public Class getActionClass();
  
  /**
  * Returns the described action, if any.
  */
  public Action getAction();
  
  /**
  * Returns the described actions, if any.
  */
  public Action[] getActions();
  
  /**
  * Returns the original event that generated this one.
  */
  public ActionEvent getReplicatedEvent();

  /**
  * Causes the event to stop propagating along the ancestors of the owner consumer.
  * Can be constrained to only partially stop propagation.
  * @see zenlalin.Component#getAncestors
  */
  public void stopPropagation(Object propagationGroup);
}
