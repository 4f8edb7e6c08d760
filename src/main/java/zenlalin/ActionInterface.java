package zenlalin;

import org.w3c.dom.Element;
import org.w3c.dom.events.EventListener;

/**
* An action-interface
*/
public interface ActionInterface extends EventListener
{
  
  /**
  * Returns the DOM component owning this action interface.
  */
  public Component getOwnerComponent();
  
  /**
  * Returns the DOM event listener backing this action interface.
  */
  public Element getWrappedElement();

  /**
  * Returns the class of action consumed by this interface.
  */
  public Class getAction();
  
  /**
  * Returns the type of object-interface acceptable as context.
  */
  public Class[] getScope();

  /**
  * Indicates whether an action class is handled by this action interface,
  * depending on whether it consume an action of the specified class or not.
  */
  public boolean canDoAction(Class actionClass);
  
  /**
  * Executed when an interaction with a producer begins.
  */
  public void beginInteraction();
  /**
  * Consumes an action.
  */
  public void doAction(Action action);
  /**
  * Executed when an interaction with a producer ends.
  */
  public void endInteraction();
  /**
  * Should undo precedently done actions.
  */
  public void undoActions(Action[] actions);
  /**
  * Should redo precedently undone actions.
  */
  public void redoActions(Action[] actions);
  /**
  * Should predict and highlight the consequences of precedently done actions.
  */
  public void echoActions(Action[] actions);
}
