/*
 * Binds an SVG text node or attribute to a slot of a model object in both directions.
 * createListener deserialises the object from the first variable named source, picks the bound
 * node and copies the slot's value into it. It then registers a model listener that writes slot
 * changes to the node and a DOM mutation listener that writes node changes back to the slot. The
 * fields keep both registrations so that removeListeners can undo them, which has effect only
 * after createListener has run.
 */
package test.languageloading;

import interpretor.InterpretorFactory;
import interpretor.interpretorFacade;

import java.util.Iterator;
import java.util.List;

import javax.jmi.reflect.RefObject;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.batik.dom.AbstractDocument;
import org.apache.batik.extension.ExtensionElement;
import org.netbeans.api.mdr.events.AttributeEvent;
import org.netbeans.api.mdr.events.MDRChangeEvent;
import org.netbeans.api.mdr.events.MDRChangeListener;
import org.netbeans.api.mdr.events.MDRChangeSource;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

import utils.DomFinding;

/**
 * A <code>svg:updater</code> element, modelled by <code>MDRUpdaterElement</code>,
 * keeps an SVG text or attribute value in step with a slot of an
 * MDR object given in one of the preceding Java variables named <code>source</code>, both ways.
 * <code>location</code> (an XPath expression) has priority over <code>attributeName</code>
 * (an attribute of the parent node).
 */
public class MDRUpdaterElement extends ExtensionElement implements Element{
    
    /**
     * The local name, the interpreter kind, the variable named source, and the attributes read by
     * createListener: slot, attributeName and location.
     */
    public static final String Updater_Local_Name="updater";
    public static final String Interpretor_Kind="Java";
    public static final String Source_Var_Name="source";
    public static final String Slot_Name="slot";
    public static final String Attribute_Name="attributeName";
    public static final String Location_Name="location";
    
    /**
     * Set only by createListener; until then they stay null and removeListeners does nothing.
     * kindSVG records which mutation event type was registered.
     */
    private MDRChangeSource sourceMDR=null;
    private MDRChangeListener listenerMDR=null;
    private EventTarget sourceSVG=null;
    private EventListener listenerSVG=null;
    private String kindSVG;
    
    private static final long serialVersionUID = -2400572474673563561L;
    
    
    public MDRUpdaterElement(AbstractDocument owner) {
        super(Updater_Local_Name, owner);
    }
    
    /**
     * Gives a new, empty updater in the current document when Batik copies this node.
     */
    protected Node newNode() {
        return new MDRUpdaterElement (getCurrentDocument());
    }
    public String getNodeName() {
        return Updater_Local_Name;
    }
    
    /**
     * The namespace the element is registered in, so an imported copy is an updater too.
     */
    public String getNamespaceURI() {
        return "http://lgl.epfl.ch/probxs/mdr";
    }
    
    public void createListener(){
        // Only the Java interpreter is used to deserialise the source variable.
        interpretorFacade interpreter=InterpretorFactory.createInterpretorFacade(Interpretor_Kind);
        if (interpreter==null) throw new IllegalStateException("No "+Interpretor_Kind+" found for mdr updater !");
        Object source=null;
        // DomFinding finds the variables from this element as name/value pairs; the first one
        // named source wins.
        List<String[]> listVars=DomFinding.domFindVariables(this);
        for (Iterator iter=listVars.iterator();iter.hasNext();){
            String[] element=(String[]) iter.next();
            if (element[0].equals(Source_Var_Name)){
                source=interpreter.getSerializer().deserialize(element[1]);
                break;
            }
        }
        // When no source is found, source stays null and fails the first check; the object must be
        // both a change source and a RefObject.
        if (!(source instanceof MDRChangeSource)) throw new IllegalStateException("No listenable MDR source "+Interpretor_Kind+" found !");
        if (!(source instanceof RefObject)) throw new IllegalStateException("MDR source "+Interpretor_Kind+" is not a model element !");
        final String slot=getAttribute(Slot_Name);
        final String location=getAttribute(Location_Name);
        Node listened,owner;
        // getAttribute gives an empty string for an absent attribute, so location wins whenever it
        // is set.
        if (location.length()!=0){
            XPath xpath = XPathFactory.newInstance().newXPath();
            Node n;
            try {
                // Evaluated with this element as the context node; for instance, ../@width would
                // select the parent's width attribute. Only a Text or Attr result is accepted.
                n = (Node) xpath.evaluate(location, this, XPathConstants.NODE);
            } catch (XPathExpressionException xpathException){
                throw new IllegalArgumentException("MDR updater: cannot evaluate expression "+location+": "+xpathException.getMessage(),xpathException);
            }
            if (n instanceof Text){
                listened=n;
                owner=n.getParentNode();
            } else if (n instanceof Attr){
                listened=n;
                owner=((Attr)n).getOwnerElement();
            } else throw new IllegalArgumentException("MDR updater: cannot find attribute corresponding to "+location);
        } else {
            String attributeName=getAttribute(Attribute_Name);
            if (attributeName.length()==0) throw new IllegalArgumentException("MDRUpdater : You need to specify either a location attribute with an XPath expression, or an attribute to be updated !");
            // Without location, the named attribute of the parent element is bound, and its owner
            // element is the one listened to.
            listened=(Attr) getParentNode().getAttributes().getNamedItem(attributeName);
            owner=((Attr)listened).getOwnerElement();
        }
        final Node attribute=listened;
        try {
            // Initial copy from model to node; a null slot value makes toString throw, which is
            // caught and leaves the node as it was.
            attribute.setNodeValue(((RefObject) source).refGetValue(slot).toString());
        } catch (NullPointerException nullException){ /* it's ok if the slot contains null */}
        // The owner is checked because an attribute's mutation events are listened for on its
        // owner element.
        if (!(owner instanceof EventTarget))
            throw new IllegalStateException("MDR Updater: attribute "+attribute+" is not listenable !");

        sourceMDR=(MDRChangeSource) source;
        listenerMDR=new MDRChangeListener(){
            public void change(MDRChangeEvent e){
                // Events for other slots, null values (the node keeps its value) and values
                // already equal to the node's are ignored;
                // without the equality test each listener's write would trigger the other
                // endlessly.
                if (e instanceof AttributeEvent &&
                        ( ((AttributeEvent)e).getAttributeName().equals(slot) )
                        && ((AttributeEvent)e).getNewElement()!=null
                        && !(((AttributeEvent)e).getNewElement().toString().equals(attribute.getNodeValue()) )) {
                    try {
                        System.out.println(slot+" changed to "+((AttributeEvent)e).getNewElement().toString());
                        attribute.setNodeValue(((AttributeEvent)e).getNewElement().toString());
                    } catch (NullPointerException nullException){/* it's ok if the slot contains null */}
                }
            }
        };
        sourceMDR.addListener(listenerMDR);
        // Final copy of the source for use by the anonymous listeners.
        final RefObject me=(RefObject) source;
        if (listened instanceof Attr){
            sourceSVG=(EventTarget)owner;
            //Second case: the attribute is listenable
            // Mutations of the owner's other attributes and of its descendants' reach the owner
            // too, so only those whose related node is the bound attribute are written back.
            listenerSVG=new EventListener(){
                public void handleEvent(Event e) {
                    if (e instanceof MutationEvent && ((MutationEvent)e).getRelatedNode()==attribute){
                        System.out.println(slot+" changed to "+((MutationEvent)e).getNewValue().toString());
                        // The new string value is written to the slot as is.
                        me.refSetValue(slot,((MutationEvent)e).getNewValue());
                    }
                }
            };
            // DOMAttrModified is dispatched on the owner element; false registers for the target
            // and bubbling phases, not for capture.
            kindSVG="DOMAttrModified";
            sourceSVG.addEventListener(kindSVG,listenerSVG,false);
        } else {
            // For a text node, the listener sits on the node itself.
            sourceSVG=(EventTarget)listened;
            listenerSVG=new EventListener(){
                public void handleEvent(Event e) {
                    // Writes back only when the text actually changed.
                    if (e instanceof MutationEvent && !((MutationEvent)e).getPrevValue().equals(((MutationEvent)e).getNewValue()))
                    {
                        System.out.println(slot+" changed to "+((MutationEvent)e).getNewValue().toString());
                        me.refSetValue(slot,((MutationEvent)e).getNewValue());
                    }
                }
            };
            kindSVG="DOMCharacterDataModified";
            sourceSVG.addEventListener(kindSVG,listenerSVG,false);
        }
    }
    
    /**
     * Unregisters with the same event type and phase flag used at registration, as
     * removeEventListener requires to match; the fields are left as they were.
     */
    public void removeListeners(){
        if (sourceMDR!=null)
            sourceMDR.removeListener(listenerMDR);
        if (sourceSVG!=null)
            sourceSVG.removeEventListener(kindSVG,listenerSVG,false);
    }
    
    
}
