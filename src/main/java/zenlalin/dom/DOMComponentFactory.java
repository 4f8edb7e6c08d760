/*
 * Builds components from DOM elements by reading a namespaced attribute that lists a component
 * class and interface classes, makes them by reflection, and caches each built component under the
 * element it wraps. Building one element also builds its whole element subtree. Lookups by wrapped
 * or owning element start that building on demand. The cache is emptied each time the scene canvas
 * starts building its graphics tree, so components are rebuilt for each loaded document.
 */
package zenlalin.dom;

import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.ComponentFactory;
import zenlalin.QueryInterface;
import zenlalin.svg.SVGComponent;
import zenlalin.svg.SVGScene;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDefsElement;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGUseElement;

import utils.InstanceManager;

/**
* A factory for DOM components
*/
public class DOMComponentFactory implements ComponentFactory
{
  /**
   * Holds only elements for which some component was made; other elements are read and their
   * subtrees walked again on every lookup.
   */
  protected Hashtable componentMap=new Hashtable();
  
  public DOMComponentFactory()
  {
    // Clearing on build start stops components of a previous document from being returned for the
    // new one.
    SVGScene.getInstance().getCanvas().addGVTTreeBuilderListener(
      new GVTTreeBuilderAdapter()
      {
        public void gvtBuildStarted(GVTTreeBuilderEvent event)
        {
          componentMap.clear();
        }
      });
  }
  
  public Component newComponent(Element element)
  {
    // A cache hit returns at once without revisiting the element's children.
    if(componentMap.containsKey(element))
      return (Component)componentMap.get(element);
    
    // Definitions yield no component, and their subtree is not walked.
    if(element instanceof SVGDefsElement)
      return null;
    
    Attr attr=element.getAttributeNodeNS(Component.NAMESPACE_URI,Component.COMPONENT_ATTR);

    // A use element without the attribute takes it from the instance root the scene gives for that
    // use element.
    if(attr==null&&element instanceof SVGUseElement)
    {
      SVGUseElement useElement=(SVGUseElement)element;
      SVGElement useInstanceRoot=SVGScene.getInstance().getUseInstanceRoot(useElement);
      attr=useInstanceRoot.getAttributeNodeNS(Component.NAMESPACE_URI,Component.COMPONENT_ATTR);
    }
    
    /**
    * Phase 1: Creation
    */
    Component component=null;

    if(attr!=null)
    {
      // Entries are comma-separated, and each entry is a class name followed by space-separated
      // element ids. Example: "CompClass a, ItfClass" makes CompClass(element, [element with id
      // a]), then ItfClass(component).
      StringTokenizer itfTokenizer=new StringTokenizer(attr.getValue().trim(),",");

      // An empty attribute gives null at once, so this element's children are not built here.
      if(itfTokenizer.countTokens()==0)
        return null;

      // This error is caught by the IllegalArgumentException handler below, which prints it and
      // moves on to the next entry.
      RuntimeException classError=new IllegalArgumentException(
          "A zenlalin component an optional component followed by a set of action or query interfaces.");

      while(itfTokenizer.hasMoreTokens())
      {
        StringTokenizer tokenizer=new StringTokenizer(itfTokenizer.nextToken().trim()," ");
        boolean isInterface;

        // each token after the class name is the id of an element passed to the constructor
        Element[] arguments=new Element[tokenizer.countTokens()-1];

        String className=tokenizer.nextToken();

        try
        {
          Class klass=Class.forName(className,false,DOMComponentFactory.class.getClassLoader());

          boolean isActionInterface;

          // getInterfaces lists only interfaces the class declares itself, not inherited ones.
          if(Arrays.asList(klass.getInterfaces()).contains(ActionInterface.class))
          {
            isInterface=isActionInterface=true;
          }
          else if(Arrays.asList(klass.getInterfaces()).contains(QueryInterface.class))
          {
            isInterface=true;
            isActionInterface=false;
          }
          else
          {
            // A component class is accepted only while no component exists yet, so in "ItfClass,
            // CompClass" the second entry is refused.
            if(component!=null)
              throw classError;

            try
            {
              klass.asSubclass(Component.class);
              isInterface=isActionInterface=false;
            }
            catch(ClassCastException x)
            {
              throw classError;
            }
          }

          Class mainConstructorArgument;

          if(isInterface)
          {
            mainConstructorArgument=Component.class;

            // Interfaces listed without a component class get an anonymous SVGComponent built
            // around the element as their owner.
            if(component==null)
              component=new SVGComponent(element)
              {
              };
          }
          else
          {
            mainConstructorArgument=Element.class;
          }

          // Ids are resolved in the element's document; an unknown id leaves a null in the array.
          if(arguments.length!=0)
          {
            // take the arguments off the tokenizer
            for(int e=0;e<arguments.length;e++)
               arguments[e]
                   =element.getOwnerDocument().
                     getElementById(tokenizer.nextToken());

            // Constructors take (Element, Element[]) for components or (Component, Element[]) for
            // interfaces, and the one-argument forms when no ids follow.
            Constructor constructor=klass.getConstructor(mainConstructorArgument,Element[].class);
            // The interface object made here is not kept by the factory.
            if(isInterface)
              constructor.newInstance(component,arguments);
            else
              component=(Component)constructor.newInstance(element,arguments);
          }
          else
          {
            Constructor constructor=klass.getConstructor(mainConstructorArgument);
            if(isInterface)
              constructor.newInstance(component);
            else
              component=(Component)constructor.newInstance(element);
          }
          // Stored after each successful entry, so the element stays mapped even when a later
          // entry fails.
          componentMap.put(element,component);
        }
        catch(ClassNotFoundException e)
        {
          // A failed entry is only reported, skips the put above, and the loop goes on with the
          // next entry.
          System.err.println(
              "Component not created since its specified class "
              +className+" was not found");
        }
        catch(SecurityException e)
        {
          e.printStackTrace();
        }
        catch(NoSuchMethodException e)
        {
          System.err.println(
              "Component not created since its specified constructor "
              +"does not exist within class "
              +className);
        }
        catch(IllegalArgumentException e)
        {
          e.printStackTrace();
        }
        catch(InstantiationException e)
        {
          e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
          e.printStackTrace();
        }
        catch(InvocationTargetException e)
        {
          e.printStackTrace();
        }
      }
    }
    
    // Each element child is built recursively, and results go only into the cache.
    for(Node node=element.getFirstChild();node!=null;node=node.getNextSibling())
    {
      if(node.getNodeType()==Node.ELEMENT_NODE)
        newComponent((Element)node);
    }
    
    // The id is registered even when no component was made, in which case null is passed.
    if(element.getAttributeNode("id")!=null)
      InstanceManager.addComponentId(element.getAttribute("id"),component);
    
    return component;
  }
  
  /**
   * Builds only from the root, so the array holds zero or one component; the subtree is cached as
   * a side effect.
   */
  public Component[] newComponents(Element rootElement)
  {
    Vector components=new Vector();
    newComponents(components,rootElement);
    return (Component[])components.toArray(new Component[components.size()]);
  }
  protected void newComponents(Vector components, Element rootElement)
  {
    Component component=newComponent(rootElement);
    if(component!=null)
      components.add(component);
  }
  
  public Element getWrappedElement(Component wrapperComponent)
  {
    return wrapperComponent.getWrappedElement();
  }
  
  public boolean hasWrapperComponent(Element element)
  {
    if(getWrapperComponent(element)!=null)
      return true;
    else
      return false;
  }
  
  public Component getWrapperComponent(Element wrappedElement)
  {
    // Building first means a lookup also creates components for the element and its subtree if
    // they are missing.
    newComponents(wrappedElement);
    
    return (Component)componentMap.get(wrappedElement);
  }
  
  public boolean hasOwnerComponent(Element element)
  {
    if(getOwnerComponent(element)!=null)
      return true;
    else
      return false;
  }
  public Component getOwnerComponent(Element element)
  {
    // The element itself is checked first, then each ancestor, and non-element nodes such as the
    // Document are skipped.
    for(Node node=element;node!=null;node=node.getParentNode())
    {
      if(node.getNodeType()==Node.ELEMENT_NODE)
      {
        Component component=getWrapperComponent((Element)node);
        if(component!=null)
          return component;
      }
    }
    return null;
  }
  
  public Component[] getAllComponents()
  {
    // A snapshot of components built since the last clear, in no set order.
    Collection ret=componentMap.values();
    return (Component[])ret.toArray(new Component[ret.size()]);
  }
}
