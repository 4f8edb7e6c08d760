package utils;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGScene;

import org.w3c.dom.Element;

/**
 * Componenent variable correction for the managment of the DOM structure (Scene)
 */
public class ComponentVarPersistant extends VarPersistant {
  
  /**
   * Reference to the value
   */
  Component value;
  
  
  public ComponentVarPersistant(Element relatedElement, String interfaceStr, String propertyName) {
    super(relatedElement, interfaceStr, propertyName);
  }
  
  
  
  @Override
  public String getValueString() {
    // filling marks a pending deferred load. Reading during that window throws rather than
    // returning an id that is about to change.
    if (filling) { // Means: It has already been set(), so we suppose that it will arrive soon
      throw new RuntimeException("You are trying to get a value that will be changed with InvokeLater (ComponentVarPersistant.getValueString)");
      // Maybe it would be better to return the last value ?
    }
    // A null or deleted component is written as an empty string, which setValueString reads back
    // as null.
    if (value == null) return "";
    else if (value.isDeleted()) return "";
    else if (value.getWrappedElement().getAttributeNode("id") == null) throw new RuntimeException("The element managed by ComponentVarPersistant must have an ID attribute to be reached during loading");
    else return value.getWrappedElement().getAttribute("id");
  }

  


  @Override
  public void setValueString(String str) {
    // An empty string clears the value at once, with no deferred step and no change event.
    if (str.equalsIgnoreCase("")) {
      value = null;
      filling = false;
    }
    else {
      InstanceManager im = new InstanceManager();
      final String idStr = str;
      final Element eToLoad = (Element)im.getNodeById(str);
      
      
      // The owner Component is resolved later, once the scene is ready
      SVGScene.getInstance().invokeLater(new Runnable() {
        public void run() {
          value = DOMComponent.getFactory().getOwnerComponent(eToLoad);
          // filling is cleared before the null check, so a failed load does not leave the variable
          // locked.
          filling = false;
          // Cas particulier d'erreur : l'element gere n'avait pas de Component associe.
          if (value == null) throw new RuntimeException("Error when loading a Component (invokeLater) supposed to be in the scene from an ID : "+idStr);
          // The flag is true here and false in set, which separates a load from a direct
          // assignment; no old value is passed.
          firePropertyChangeEvent(true,null,value);
        }
      });
    }
    
  }
  
  
  /**
   * Setter for the value
   */
  public void set(Component c) {
    // Case of the deletion : the set must be null
    if (c != null && c.isDeleted()) c = null;
    // TODO Memory leaks with old c beeing not dereferencing elements managed by this SVGComponent.
    // May be a good step to "invokeLater" the previous removal before the new addition.
    
      if (filling) { // Means: It has already been set(), so we suppose that it will arrive soon
        throw new RuntimeException("You are trying to modify a value that will be changed with InvokeLater (ComponentVarPersistant.Set)");
        // Overwrite the last modification ?
      }
      // the new C hasn't an id (by definition, opening a new window -> no id -> troubles)
      if (c != null) {
        Element elem = c.getWrappedElement();
        if (elem.getAttributeNode("id") == null) {
          System.err.println("you  are setting a Component whose Element doesn't have an ID : "+c.toString());
          String newId = IdManager.generateNewId(c);
          System.err.println("new Id assigned : "+newId);
          elem.setAttribute("id", newId);
        }
      }
      Component oldC = value;
      value = c;
      // The node is updated before listeners are notified, so they see the stored value.
      super.updateNode();
      firePropertyChangeEvent(false,oldC,value);
  }
  
  
  /**
   * Getter for the value
   */
  public Component get() {
    if (filling) { 
      throw new RuntimeException("You are trying to get a value that will be changed with InvokeLater (ComponentVarPersistant.Get)");
      // Maybe it would be better to return the last value ?
    }
    // Deletion case : the null value must be set
    if ((value != null) && (value.isDeleted())) set(null);
    return value;
  }

  
  @Override
  public boolean isSet() {
    // isSet goes through get, so a deleted component counts as unset and is cleared.
    if (get() != null) return true;
    else return false;
  }

}
