/*
 * Deletes the wrapped DOM node on a DeleteAction. A node that belongs to a template instance is
 * removed by deleting that whole instance. Any other node goes through a selection reset, an
 * onDelete script callback, deletion tagging and detachment from its parent.
 */
package test.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import org.w3c.dom.Node;

import test.actions.DeleteAction;
import test.languageloading.TemplateInstance;
import test.selection.SelectionManager;

import utils.ListenerFunctions;

public class Deletable extends SVGActionInterface  {

  public Deletable(Component component) { 
    super(component); 
  }

  public Class getAction() { 
    return DeleteAction.class; 
  }
  
  public Class[] getScope() {      
    // Any DOM node can be wrapped.
    return new Class[]{Node.class};
  }

  // Action Interface
  //
  public void doAction (Action a)
  {

    DeleteAction d = (DeleteAction)a;
    
    delete(this.getWrappedElement());

  }

  
  @Override
  public void redoActions (Action[] aa)
  {
  }

  @Override
  public void undoActions (Action[] aa)
  {
  }
  
  protected void delete(Node node) {
    // traitement des instances générées
    TemplateInstance ti = TemplateInstance.getTemplateInstance(node);
    if (ti != null) {
      ti.delete();
    }
    // appel de la callback de suppression
    else {
      SelectionManager.INSTANCE.setSelectedComponent(null);
      // Runs before the removal below, so the script is called while the node is still attached.
      ListenerFunctions.invokeScript("onDelete", node, null);
      // then the node leaves the DOM, as the nodes of an instance do
      getOwnerComponent().tagDeleted();
      node.getParentNode().removeChild(node);
    }

  }
    
}
