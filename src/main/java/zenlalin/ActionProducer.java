package zenlalin;

import org.w3c.dom.Element;

/**
* An object that can behave as a producer of actions
*/
public interface ActionProducer
{
  /**
  * Returns the DOM component backing this action producer.
  */
  public Element getWrappedElement();
  
  /**
  * Consumes an action once
  * @param action: the action to consume
  * @param consumer: the consumer to consume the action
  */
  public void doActionOnceOn(Action action, ActionConsumer consumer);
  /**
  * Beggins an interaction
  */
  public void beginInteractionOn(Class actionClass, ActionConsumer consumer);
  /**
  * Consumes an action within an interaction initiated by a previous call to beginInteractionOn()
  * @param action: the action to consume
  * @param consumer: the consumer to consume the action
  */
  public void doActionOn(Action action, ActionConsumer consumer);
  
  /**
  * Ends an on-going interaction
  * @param actionClass: the class of action of the interaction
  * @param consumer: the consumer to consume the action
  */
  public void endInteractionOn(Class actionClass, ActionConsumer consumer);
  
  /**
  * Echoes actions
  * @param actions: the actions to echo
  * @param consumer: the consumer to consume the actions
  */
  public void echoActionsOn(Action[] actions, ActionConsumer consumer);
  
  /**
  * Redoes actions
  * @param actions: the actions to redo
  * @param consumer: the consumer to consume the actions
  */
  public void redoActionsOn(Action[] actions, ActionConsumer consumer);
  
  /**
  * Undos actions
  * @param actions: the actions to undo
  * @param consumer: the consumer to consume the actions
  */
  public void undoActionsOn(Action[] actions, ActionConsumer consumer);
}
