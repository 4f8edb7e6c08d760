/*
 * Changes drawing order by moving the owner component's SVG element inside its parent container's
 * element: to the front, to the back just after any background, or one step backward or forward.
 * doAction acts only when the owner's parent is a Container, and it picks the move from the
 * OrderingAction's mode. The Listenable methods forward to a per-instance DefaultListenable, while
 * the shared static one announces each new instance.
 */
package test.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import event.CreationEvent;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import test.Background;
import test.Container;
import test.actions.OrderingAction;

/**
 * @see OrderingAction
 *
 */
public class Orderable extends SVGActionInterface implements Listenable {
	
	/**
	 * Shared by every instance: each constructor fires an OrderableCreated creation event here, so
	 * listeners added to it hear of every new Orderable.
	 */
	public static final DefaultListenable OrderableListener=new DefaultListenable();
	
    /**
     * Per-instance listeners; the five Listenable methods below all forward to it.
     */
    private DefaultListenable listenableDelegate=new DefaultListenable();
        
    public Orderable(Component ownerComponent) {
        super(ownerComponent);
        OrderableListener.testAndFireEvent(new CreationEvent(EventKind.OrderableCreated,this));
    }

    public Class getAction() {
        return OrderingAction.class;
    }

    public Class[] getScope() {
        return new Class[]{Node.class};
    }
    
    /**
     * Position of this element in the parent container's contents, found by comparing wrapped
     * elements by identity, or -1 when it is absent; the parent must be a Container or the cast
     * throws ClassCastException.
     */
    protected int getIndex(){
    	Component ownerContents[]=((Container)getOwnerComponent().getParent()).getContents();
    	Node n=getWrappedElement();
    	for (int i=0;i<ownerContents.length;i++)if (ownerContents[i].getWrappedElement()==n) return i;
    	return -1;
    }

    public void doAction(Action action) {
        final OrderingAction o=(OrderingAction) action;
        Component comp=getOwnerComponent().getParent();
        if (comp instanceof Container) {
          final Container c=(Container) comp;
          // Each branch works out the new position while the element is still in place; inserting
          // it there moves it.
          // The mode is dispatched by its hashCode, so mode values must hash to 0, 1, 2 or 3 to
          // pick a branch.
          switch (o.getMode().hashCode())
          {
          	//Send to front
          	case OrderingAction.Mode.ToFrontHash:
          		// appendChild first detaches a node already in the tree, so the element becomes
          		// the last child and is painted above its siblings.
          		c.getWrappedElement().appendChild(getWrappedElement());
          		break;
          		
          	//Send to back
          	case OrderingAction.Mode.ToBackHash:
          		Background back=c.getBackground();
          		if (back!=null)
          		{
          			Node next=back.getWrappedElement().getNextSibling();
          			if (next!=null && next!=getWrappedElement())
          				c.getWrappedElement().insertBefore(getWrappedElement(), next);
          		}
          		else {
          			if (c.getWrappedElement().getFirstChild()!=null && c.getWrappedElement().getFirstChild()!=getWrappedElement())
          				c.getWrappedElement().insertBefore(getWrappedElement(), c.getWrappedElement().getFirstChild());
          		}
          		break;
          		
          	//Send backward
          	case OrderingAction.Mode.BackwardHash:
          		Component conts[]=c.getContents();
          		// Example: contents [background, a, b]; b at index 2 goes before a, while a at
          		// index 1 stays because a background precedes it. Index 0 and -1 leave the element
          		// in place.
          		int index=getIndex();
          		if (index>0 && !(conts[index-1] instanceof Background)) //never place anything before background
          		{
          			c.getWrappedElement().insertBefore(getWrappedElement(), conts[index-1].getWrappedElement());
          		}
          		break;
          		
          	//Send forward
          	case OrderingAction.Mode.ForwardHash:
          		// The element passes the next element sibling; inserting before null appends.
          		Node next=getWrappedElement().getNextSibling();
          		while (next!=null && !(next instanceof Element)) next=next.getNextSibling();
          		// Example: children a, b, c with this element being a; next is b, so a goes before
          		// c, giving b, a, c. When no element follows, next is null and nothing moves.
          		if (next!=null) c.getWrappedElement().insertBefore(getWrappedElement(), next.getNextSibling());
          		break;
          }
        }
    }

    public void addListener(Listener l){
    listenableDelegate.addListener(l);
    }

    public void removeListener(Listener l){
    listenableDelegate.removeListener(l);
    }

    public void fireEvent(Event e) throws UncheckedEventException{
    listenableDelegate.fireEvent(e);
    }
    public void checkEvent(Event e){
    listenableDelegate.checkEvent(e);
    }

    public boolean testAndFireEvent(Event e){
    return listenableDelegate.testAndFireEvent(e);
    }

}
