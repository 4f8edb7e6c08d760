/*
 * Moves an SVG element by relative offsets, adding each delta to the translation part of its
 * consolidated transform. It undoes and redoes a batch of moves by their summed delta. Incoming
 * actions pass through act, which applies a Translate at most once by checking and then setting
 * its done flag. fireSVGActionEvent forwards only actions so marked. After each non-zero move, a
 * TranslateEvent carrying the new absolute position goes to the per-instance delegate.
 */
package interfaces;

import zenlalin.Action;
import zenlalin.Component;

import event.CreationEvent;
import event.TranslateEvent;

import ihm04.actions.Translate;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGAnimatedTransformList;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGTransform;
import org.w3c.dom.svg.SVGTransformList;
import org.w3c.dom.svg.SVGTransformable;

import test.listeners.SVGListenableActionInterface;

public class Translatable
	extends SVGListenableActionInterface
	implements Listenable
{
	// dernière action de translation traitée
	static Translate currentTranslate;
	
	/**
	 * Every constructor fires a TranslatableCreated event here, so listeners on this shared
	 * listenable see all instances.
	 */
	public final static DefaultListenable TranslatableListener= new DefaultListenable();
	private DefaultListenable listenableDelegate;
	
	public Translatable(Component ownerComponent)
	{
		super(ownerComponent);
		this.listenableDelegate = new DefaultListenable();
		
		TranslatableListener.testAndFireEvent
		(new CreationEvent(EventKind.TranslatableCreated, this));
	}
	
	public Class getAction()
	{
		return Translate.class;
	}

	public Class[] getScope()
	{
		return new Class[] {SVGTransformable.class};
	}
  // Mise a jour de la matrice de translation
	// si l'action n'est pas encore faite
	protected void act(Action action)
	{
		// currentTranslate is static, so it holds the last Translate handled by any instance; it
		// is the done flag, not this field, that keeps the same Translate from being applied
		// twice.
		currentTranslate = (Translate) action;	
		if(!currentTranslate.isDone())
		{
			this.translate(currentTranslate.getDeltaX(), currentTranslate.getDeltaY());
			currentTranslate.done();
		}
	}
	  // Ne propage l'événement que si la translation
	  // a été faite
	  protected void fireSVGActionEvent(String eventType, Action action)
	  {
		Translate translate = (Translate)action;
		// A Translate that is not done was never applied by act, so listeners are not told about
		// it.
		if(translate.isDone())
		  super.fireSVGActionEvent(eventType, action);
	  }

	public void undo(Action[] actions)
	{
		// Undo reverses the whole batch in one move: for (3,4) and (-1,2) the sum is (2,6), and
		// the element moves by (-2,-6).
		Translate sum = this.sumTranslates(actions);
		this.translate(-sum.getDeltaX(), -sum.getDeltaY());
	}

	public void redoActions(Action[] actions)
	{
		Translate sum = this.sumTranslates(actions);
		this.translate(sum.getDeltaX(), sum.getDeltaY());
	}
	
	protected void translate(double dx, double dy)
	{

		// A zero move changes nothing: no transform attribute is added and no event is fired. This
		// also covers an empty batch, whose sum is (0,0).
		if((dx == 0.0) && (dy == 0.0)) return;
		
		SVGTransformable transformable =
			(SVGTransformable) this.getWrappedElement();
		if(transformable == null)
		{
			System.err.println("L'objet n'est pas transformable");
			return;
		}
		
		if(((Element) transformable).getAttributeNode("transform") == null)
		{
			((Element) transformable).setAttribute("transform", "translate(0,0)");
		}
		
		// Récupération de la matrice de transformation
		SVGAnimatedTransformList satl = transformable.getTransform();
		SVGTransformList stl = satl.getBaseVal();
		SVGTransform st = stl.consolidate();
		// The new position is the current translation plus the delta, so E=10 with dx=5 gives
		// posX=15, while the other matrix components stay as they were.
		SVGMatrix matrix = st.getMatrix();
		
		
		
		// Calcul des nouvelles positions
		float posX = (float)(matrix.getE() + dx);
		float posY = (float)(matrix.getF() + dy);
	  
		// on met a jour la matrice de la translation
		try
		{
			matrix.setE(posX);
		}
		catch (NullPointerException e) {}
		
		try
		{
			matrix.setF(posY);
		}
		catch (NullPointerException e) {}
			
        // The event carries the resulting absolute position, not the delta that produced it.
        TranslateEvent translateEvent =
            new TranslateEvent(this.ownerComponent, posX, posY);
        
        this.testAndFireEvent(translateEvent);
	}
	
	protected Translate sumTranslates(Action[] actions)
	{
		// Deltas are accumulated in float, so double deltas are narrowed on each addition; an
		// empty array yields Translate(0,0).
		float dx = 0f;
		float dy = 0f;
		
		for(int a = 0; a < actions.length; ++a)
		{
			Translate translate = (Translate) actions[a];
			
			dx += translate.getDeltaX();
			dy += translate.getDeltaY();
		}
		
		return new Translate(dx, dy);
	}


    public void addListener(Listener l) { this.listenableDelegate.addListener(l); }
    public void removeListener(Listener l) { this.listenableDelegate.removeListener(l); }
    public void fireEvent(Event e) throws UncheckedEventException { this.listenableDelegate.fireEvent(e); }
    public void checkEvent(Event e) { this.listenableDelegate.checkEvent(e); }
    public boolean testAndFireEvent(Event e) { return this.listenableDelegate.testAndFireEvent(e); }
}
