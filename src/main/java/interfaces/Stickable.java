package interfaces;

import DortaZo.Arrow;

import actions.BorderSlide;
import actions.Handle;
import actions.Stick;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;
import zenlalin.svg.SVGScene;

import event.CreationEvent;
import event.StickEvent;

import ihm04.actions.Translate;

import java.util.Vector;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import test.listeners.SVGActionInterfaceListener;
import test.listeners.SVGListenableActionInterface;

import utils.ListCVarPersistant;

/**
 * L'interface Stickable qui permet d'ajouter des stickers
 * et de les supprimer, ainsi que de récupérer la liste des stickers.
 */
public class Stickable
extends SVGActionInterface
implements Listenable
{
	/**
	 * Shared by all instances and only receives StickableCreated; StickEvents go to the
	 * per-instance delegate.
	 */
	public static final DefaultListenable StickableListener= new DefaultListenable();
	private DefaultListenable listenableDelegate = new DefaultListenable();
	/**
	 * Une seule instance d'écouteur pour toutes les translations ou 
	 * bien pour tous les déplacements par poignée.
	 */
	private volatile boolean listeningTranslate = false;

	/**
     * la liste persistante des stickers de l'objet collable
     */
	ListCVarPersistant stickers = new ListCVarPersistant(this.getWrappedElement(),"Stickable","stickers")
	{
		// Stickers restored while the persistent list fills get their listeners through the
		// scene's invokeLater, not during the filling call itself.
		protected boolean addWhileFilling(Component obj)
		{
			boolean ret=super.addWhileFilling(obj);
			if (ret) {
				SVGScene.getInstance().invokeLater(
						new Runnable()
						{
							public void run()
							{
								Stickable.this.createListeners(obj);
							}
						});
			}
			return ret;
		}
		// A sticker added directly registers the owner's listeners at once.
		public boolean add(Object obj)
		{
			boolean ret=super.add(obj);
			if (ret)
				Stickable.this.createListeners((Component)obj);
			return ret;
		}
	};

	public Stickable(Component ownerComponent)
	{
		super(ownerComponent);
		StickableListener.testAndFireEvent
		(new CreationEvent(EventKind.StickableCreated, this));
	}
	
	/**
	 * Déplace les éléments collés en les translatant
	 */
	public void doAction(Action action)
	{
		Stick translateAction = (Stick)action;
		// Every sticker is translated by the same delta; arrows are re-adjusted after their move.
		for (int i = 0; i < stickers.size(); i++) 
		{
			Component c = (Component) stickers.get(i);
			c.getActionInterface(Translate.class)
			.doAction(new Translate(translateAction.getDeltaX(),translateAction.getDeltaY()));
			if (c instanceof Arrow)
				((Arrow)c).adjustArrow();
		}
	}

	/**
	 * @return l'action Stick
	 */
	public Class getAction()
	{
		return Stick.class;
	}

	/**
	 * 
	 * @return null
	 */
	public Class[] getScope()
	{
		// No scope is declared for this action.
		return null;
	}
	
	/**
	 * Met l'objet collable en écoute de ses translations et de ses
	 * déplacements par poignée, une seule fois
	 * @param sticker un sticker
	 */
	private void createListeners(Component sticker)
	{
		// Listeners are tied to the owner, not to the sticker, so they are created once for all
		// stickers.
		if (!this.listeningTranslate){
			// les deux composants écoutés
			Component t = this.getTranslatable(this.getOwnerComponent());
			Component h = this.getHandlable(this.getOwnerComponent());
			ActionInterface ti=(t==null) ? null : t.getActionInterface(Translate.class) ;
			ActionInterface hi=(h==null) ? null : h.getActionInterface(Handle.class) ;
			if ((ti==null) && (hi==null))
				System.err.println("A stickable Component must implement a listenable border slide or translatable");
			else{
				// Cast dans les Listenables
				SVGListenableActionInterface lti=(SVGListenableActionInterface)ti;
				SVGListenableActionInterface lhi=(SVGListenableActionInterface)hi;

				SVGActionInterfaceListener l=new SVGActionInterfaceListener()
				{
					public void handleEvent(String eventType, 
							ActionInterface target, 
							final Action action)
					{

						Translate t=(action instanceof Translate)?(Translate)action:null;
						Handle h=(action instanceof Handle)?(Handle)action:null;

						// If an action is both a Handle and a Translate, Handle wins and only one
						// Stick is applied.
						if (h!=null)
							Stickable.this.doAction(new Stick(h.getDeltaX(),h.getDeltaY()));
						else
							if (t!=null)
								Stickable.this.doAction(new Stick(t.getDeltaX(),t.getDeltaY()));

					}
					/**
					 * @return true si le composant collable n'est pas supprimé
					 */
					public boolean isValid(){return ! getOwnerComponent().isDeleted();}
				};

				if (lti!=null)
					lti.addListener(l);
				if (lhi!=null)
					lhi.addListener(l);

			}
			// Set even when neither interface was found, so later stickers never retry.
			this.listeningTranslate=true;
		}

	}
	/**
	 * Enlève une série de sticker de la liste
	 * @param sticker le sticker à enlever
	 * @return si l'opération s'est bien déroulée
	 */
	public boolean removeSticker(Component sticker)
	{
		// les trois composants possibles
		Component tc = this.getTranslatable(sticker);
		Component bc = this.getBorderSlidable(sticker);
		Component hc = this.getHandlable(sticker);
		boolean ret=false;
		if (stickers.contains(tc)){
			if (this.testAndFireEvent(new StickEvent(false,this,tc))){
				stickers.remove(tc);
				ret=true;
			}
		}
		if (stickers.contains(bc)){
			if (this.testAndFireEvent(new StickEvent(false,this,bc))){
				stickers.remove(bc);
				ret=true;
			}
		}
		if (stickers.contains(hc)){
			if (this.testAndFireEvent(new StickEvent(false,this,hc))){
				stickers.remove(hc);
				ret=true;
			}
		}
		return ret;
	}
	/**
	 * Cherche le translatable
	 * @param c un component
	 */
	protected Component getTranslatable(Component c)
	{
		return getSticker(c,Translate.class);
	}
	protected Component getBorderSlidable(Component c)
	{
		return getSticker(c,BorderSlide.class);
	}
	protected Component getHandlable(Component c)
	{
		return getSticker(c,Handle.class);
	}
	/**
	 * Walks from c up through its parents and returns the first component that can do the action,
	 * or null if none can.
	 */
	protected Component getSticker(Component c, Class action)
	{
		while (c!=null){
			if (c.canDoAction(action))
				return c;
			else
				c=c.getParent();
		}
		return null;
	}
	/**
	 * Ajoute une série de sticker à la liste
	 * @param sticker le sticker à ajouter
	 * @return si l'opération s'est bien déroulée
	 */
	public boolean addSticker(Component sticker)
	{
		// les trois composants possibles
		Component tc = this.getTranslatable(sticker);
		Component bc = this.getBorderSlidable(sticker);
		Component hc = this.getHandlable(sticker);
		// Only warns; with all three null nothing is added and false is returned.
		if ((tc==null) && (bc==null) && (hc==null))
			System.err.println("a sticker must be either border slidable or translatable or handlable");
		boolean ret=false;
		// One component can match several kinds, for example both Translate and Handle. The
		// contains checks keep it from being listed or announced twice.
		if (tc!=null && (!stickers.contains(tc))){
			// A refused StickEvent leaves that component out while the others are still tried.
			if (this.testAndFireEvent(new StickEvent(true,this,tc))){
				stickers.add(tc);
				ret=true;
			}
		}
		if (bc!=null && (!stickers.contains(bc))){
			if (this.testAndFireEvent(new StickEvent(true,this,bc))){
				stickers.add(bc);
				ret=true;
			}
		}
		if (hc!=null && (!stickers.contains(hc))){
			if (this.testAndFireEvent(new StickEvent(true,this,hc))){
				stickers.add(hc);
				ret=true;
			}
		}
		return ret;
	}

	/**
	 * @return les stickers associés
	 */
	public Vector getStickers(){
		return stickers.getVector();
	}
	
    public void addListener(Listener l) { this.listenableDelegate.addListener(l); }
    public void removeListener(Listener l) { this.listenableDelegate.removeListener(l); }
    public void fireEvent(Event e) throws UncheckedEventException { this.listenableDelegate.fireEvent(e); }
    public void checkEvent(Event e) { this.listenableDelegate.checkEvent(e); }
    public boolean testAndFireEvent(Event e) { return this.listenableDelegate.testAndFireEvent(e); }
    
}
