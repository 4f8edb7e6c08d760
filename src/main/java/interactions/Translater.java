package interactions;

import DortaZo.Arrow;

import actions.BorderSlide;
import actions.Handle;

import zenlalin.Component;
import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import ihm04.actions.Translate;

import interfaces.BorderFindable;
import interfaces.BorderSlidable;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import queries.GetBorder;

import test.queries.Location;
import test.selection.SelectionManager;

/**Offers interaction between GraphicBoxe and mouse.
 * Updates the model referencing the graphicBox users.
 */

public class Translater extends SVGInteraction {

	/** Class to handle separate understandings of the translation.
	 */
	private class Request{
		
		/** The component to translate.
		 */
		public final zenlalin.Component translatable;
		
		/**The initial location of the translatable.
		 * This can be null if the translatable cannot be queryed.
		 */
		public final Location initialLocation;
		
		/** The point of origin of this request.
		 */
		public final MouseEvent startPoint;
		
		/** The point already taken into account. 
		 */
		public volatile MouseEvent done = null;
		
		/** The last point asked to take into account.
		 */
		public volatile MouseEvent request = null;
		
		/** A marker telling whether the request is about  to be terminated.
		 */
		public volatile boolean toBeTerminated = false;
		
		/**
		 * done starts at the press point, so the first Translate delta is measured from where the
		 * drag began. initialLocation is captured once here, at press time.
		 */
		public Request(Component translatable,MouseEvent startPoint){
			this.translatable = translatable;
			this.done = startPoint;
			this.startPoint = startPoint;
			if (this.translatable.canDoQuery(Location.class)){
				initialLocation = new Location();
				getInteractor().doQueryOn(initialLocation,this.translatable);
			}else{
				initialLocation = null;
			}
		}
	}

	/**
	 * Data structure :<br>
	 * <ul>
	 * <li> <i>translatable</i> MUST be the container translated, i.e. the one that effectively manages the Translate Action;</li>
	 * <li><i>request</i> ==null will be used to signal that the request ha been taken into account (otherwise it is ==request);</li>
	 * <li> All the data members of the instance must be valid after a call to "new Request(...)"</li>
	 * </ul>
	 * 
	 */
	private class TranslaterRunner extends Thread{
		
				
		
		/** Time span between two executions.
		 */
		public static final int sample = 40;
		
		/** collection of pending Translate requests. 
		 */
		private final LinkedList requests = new LinkedList();
		
		public TranslaterRunner(){
			// Daemon, so this endless loop never keeps the JVM alive.
			setDaemon(true);
		}
		
		/** General behaviour of the thread.
		 * Retrieves all the requests that need to be processed.
		 * Sleeps if necessary.
		 */
		public void run(){
			// Each pass runs at most once per sample (40 ms). Drag points that arrive between
			// passes overwrite each other, so only the latest point per request is applied.
			while (true){
				int start = (int)(new Date()).getTime();
				synchronized(requests){
					Iterator i = requests.iterator();
					while (i.hasNext()){
						try{
							Request r = (Request)i.next();
							boolean terminate;
							MouseEvent pending;
							MouseEvent previous;
							Component target;
							Location location;
							MouseEvent startEvent;
							// Fields are copied under r's lock and the actions run outside it.
							// This lets invokeTranslation post new points without waiting for a
							// doAction to finish.
							synchronized(r){
								terminate = r.toBeTerminated;
								pending = r.request;
								previous = r.done;
								target = r.translatable;
								location = r.initialLocation;
								startEvent = r.startPoint;
							}
							// A stopped request is removed, but the release point stored by
							// stopTranslation is still applied in this same pass.
							if (terminate)
								i.remove();
							if (pending != null){
								boolean done = false;
								if (target !=null){
									if (target.canDoAction(Handle.class) && location!=null){
										// The Handle path keeps the offset between the grab point
										// and the initial centre. For example, x 100 and width 40
										// give centre 120, and a press at 130 gives offset 10. A
										// pointer at 200 then places the handle at 190.
										double ix = location.getX()+location.getWidth()/2.0;
										double iy = location.getY()+location.getHeight()/2.0;
										double ex = startEvent.getX()-ix;
										double ey = startEvent.getY()-iy;
										Handle h = new Handle(pending.getX()-ex,pending.getY()-ey);
										target.getActionInterface(Handle.class).doAction(h);
										done = true;
									} else{
										// Translate moves by the delta from the last applied
										// point. done only advances when the action reports
										// isDone, so a refused step is folded into the next delta.
										Translate t = new Translate(pending.getX()-previous.getX(),pending.getY()-previous.getY());
										target.getActionInterface(Translate.class).doAction(t);
										done = t.isDone();
									}
								}
								synchronized(r){
									if (done)
										r.done=pending;
									// The point is cleared only if no newer one was posted during
									// the action. A newer point stays for the next pass.
									if (r.request==pending)
										r.request=null;
								}
							}
						} catch(RuntimeException x){
							// One failing request must not end the thread. The others keep being
							// served.
							x.printStackTrace();
						}
					}
				}
				try{
					synchronized(requests){
						if (requests.isEmpty()){
							requests.wait();
							// The clock restarts after waking, so the first pass after an idle
							// period waits a full sample.
							start = (int)(new Date()).getTime();
						}
					}
					// For example, a pass taking 15 ms leads to a 25 ms sleep. Casting the millis
					// to int does not affect this difference.
					int nap = sample-( ((int)(new Date()).getTime()) - start);
					if (nap>0)
						sleep(nap);
				}catch(InterruptedException e){
					break;
				}
					
			}
		}
		
		/** Retrieves the instance of request associated with a translatable Component.
		 * @param f
		 * @return
		 */
		protected Request getRequest(Component f){
			synchronized(requests){
				Iterator i = requests.iterator();
				while (i.hasNext()){
					Request r = (Request)i.next();
					// Requests already marked for termination are skipped, so a new press on the
					// same component gets a fresh request.
					if (r.translatable==f && !r.toBeTerminated)
						return r;
				}
				return null;
			}
		}
		
		/** Creates a new Request for the given translatable.
		 * @param c
		 * @param e
		 */
		public void startTranslation(Component c, MouseEvent e){
			Request r = new Request(c,e);
			synchronized(requests){
				requests.addLast(r);
				// Wakes the runner if it is waiting on an empty list.
				requests.notify();
			}
		}
		
		/** Creates new Request for each translatable of the given array.
		 * @param c The translatable to translate.
		 * @param e The initial point.
		 */
		public void startTranslation(Component[] c, MouseEvent e){
			for (int i=0; i<c.length; i++)
				startTranslation(c[i], e);
		}
		
		/** Asks for the translation to be taken into account.
		 * @param c The translatable. Ignored it is null.
		 * @param e The point of arrival.
		 */
		public void invokeTranslation(Component c, MouseEvent e){
			Request r = getRequest(c);
			if (r!=null){
				synchronized(r){
					r.request=e;
				}
			}
		}
		
		/** Asks for the translation to be taken into account.
		 * @param c The array of translatables. Ignored parts are null.
		 * @param e The point of arrival.
		 */
		public void invokeTranslation(Component[] c, MouseEvent e){
			for (int i=0; i<c.length; i++)
				invokeTranslation(c[i], e);
		}
		
		public void stopTranslation(Component c, MouseEvent e){
			Request r = getRequest(c);
			if (r!=null){
				synchronized(r){
					r.toBeTerminated=true;
					r.request=e;
				}
			}
		}
		public void stopTranslation(Component[] c, MouseEvent e){
			for (int i=0; i<c.length; i++)
				stopTranslation(c[i], e);
		}
	}
	
	/** The thread answering Translate-action requests.
	 * Answering requests may be done in parallel.
	 */
	private final TranslaterRunner translateRunner;
	
	
	protected SVGPicking		translating		= null;
	protected Component[]		followers		= null;
	protected boolean			translate		= false;
	protected boolean			freeSliding		= false;

	public Translater(SVGCleanToolInteractor interactor){
		super(interactor);
		translateRunner = new TranslaterRunner();
		translateRunner.start();
	}
	
	public void mousePressed(MouseEvent e) {
		SVGPicking picking =
			SVGScene.getInstance().getPickedElementsUnder(e.getX(), e.getY(), getInteractor().getWrappedElement());
		
		List sel = SelectionManager.INSTANCE.getSelectedComponentsAsList();
		// A non-empty selection makes every selected translatable move together with the picked
		// one.
		boolean multimove = sel!=null && !sel.isEmpty();
		if ( e.getButton() == MouseEvent.BUTTON1 && (picking.hasActionConsumer(Translate.class) || picking.hasActionConsumer(Handle.class))){
			translating = picking;
			// An arrow attached to a border starts a BorderSlide interaction. Anything else is
			// translated.
			if (!picking.hasActionConsumer(BorderSlide.class) || ! ((BorderSlidable)(picking.getActionConsumer(BorderSlide.class).getActionInterface(BorderSlide.class))).attached() ){
				// translation only
				if(picking.hasActionConsumer(BorderSlide.class)){
					// A detached arrow slides on its own, following the pointer directly.
					freeSliding = true;
					multimove = false;
				}else{
					freeSliding = false;
				}
				translate = true;
				// A Handle consumer takes precedence and always moves alone.
				Component toMove = (Component)picking.getActionConsumer(Handle.class);
				if (toMove==null){
					toMove = (Component)picking.getActionConsumer(Translate.class);
				}else{
					multimove = false;
				}
				if (multimove){
					// The picked component is moved even when it is not selected.
					if (!sel.contains(toMove))
						sel.add(0, toMove);
					{ // removing all the components that do not support the Translate action or that has a BorderSlide action, that is attached to a link
						Iterator i = sel.iterator();
						while (i.hasNext()){
							Component c = (Component)i.next();
							if (!c.canDoAction(Translate.class) || (c.canDoAction(BorderSlide.class) && ((BorderSlidable)c.getActionInterface(BorderSlide.class)).attached())){
								i.remove();
							}
						}
					}
					// Drops every component that has a direct child in the list. Passes repeat
					// until one removes nothing, because each removal changes which components
					// still have a listed child.
					outer:
					while (true){
						boolean deleted=false;
						Iterator i = sel.iterator();
						while (i.hasNext()){
							boolean toDelete = false;
							Component c = (Component)i.next();
							List contained = Arrays.asList(c.getChildren());
							Iterator j = contained.iterator();
							while (!toDelete && j.hasNext()){
								Component cc = (Component)j.next();
								toDelete = sel.contains(cc);
							}
							if (toDelete){
								i.remove();
								deleted = true;
							}
						}
						if (!deleted)
							break outer;
					}
					followers = (Component[])sel.toArray(new Component[sel.size()]); 
				} else{
					followers = toMove==null ? null : new Component[]{ toMove };
				}
				// Each follower uses Handle when it supports it, otherwise Translate, matching the
				// runner's choice.
				for (int i=0; i<followers.length; i++){
					if (followers[i].canDoAction(Handle.class))
						getInteractor().beginInteractionOn(Handle.class, followers[i]);
					else
						getInteractor().beginInteractionOn(Translate.class, followers[i]);
				}
				translateRunner.startTranslation(followers, e);
				return;
			}else{
				getInteractor().beginInteractionOn(BorderSlide.class, translating.getActionConsumer(BorderSlide.class));
			}
		}
	}
	
	public void mouseDragged(MouseEvent e) {
		if (translate){
			if (freeSliding){
				for (int i=0; i<followers.length; i++)
					if(followers[i] instanceof Arrow){
						if (((Arrow)(followers[i])).isStartArrow())
							((Arrow)(followers[i])).getAttachedLink().setStartLocation(new Point2D.Double(e.getX(), e.getY()));
						else
							((Arrow)(followers[i])).getAttachedLink().setEndLocation(new Point2D.Double(e.getX(), e.getY()));
					}
			} else {
				translateRunner.invokeTranslation(followers, e);
			}
		}
	}
		
	public void mouseReleased(MouseEvent e) {
		if (translating!=null){
			if (translate && !freeSliding){
				getInteractor().endInteractionOn(Translate.class, translating.getActionConsumer(Translate.class));
				// The release event becomes the last point applied before the request is dropped.
				translateRunner.stopTranslation(followers, e);
				for (int i=0; i<followers.length; i++){
					if (followers[i].canDoAction(Handle.class))
						getInteractor().endInteractionOn(Handle.class, followers[i]);
					else
						getInteractor().endInteractionOn(Translate.class, followers[i]);
				}
					
			}else{
				// A detached arrow followed the pointer itself: the request started on press is
				// dropped with no last point to apply.
				if (translate)
					translateRunner.stopTranslation(followers, null);
				anchorToBorder(e);
				getInteractor().endInteractionOn(BorderSlide.class, translating.getActionConsumer(BorderSlide.class));
			}
			translate = false;
			translating = null;
			followers = null;
		}
	}
	
	private void anchorToBorder(MouseEvent e) {
		if (translating.hasActionConsumer(BorderSlide.class)){
			// Selecting the element under the arrow to attach it to a border.
			SVGPicking picking =
				SVGScene.getInstance().getPickedElementsUnder(e.getX(), e.getY(), getInteractor().getWrappedElement());
			// Only a component under the release point that answers GetBorder can receive the
			// arrow. freeSliding is reset only in that case.
			if(picking.hasQueryConsumer(GetBorder.class)){
				Component c = (Component)picking.getQueryConsumer(GetBorder.class);
				boolean attached = ((BorderSlidable)translating.getActionConsumer(BorderSlide.class).getActionInterface(BorderSlide.class)).attachTo( (BorderFindable)(c.getQueryInterface(GetBorder.class)) );
				// Once attached, the arrow is slid at once to the release point, relative to the
				// new border's origin.
				if (attached && c.canDoQuery(GetBorder.class)){
					GetBorder border = new GetBorder();
					getInteractor().doQueryOn(border, c);
					((BorderSlidable)translating.getActionConsumer(BorderSlide.class).getActionInterface(BorderSlide.class)).doAction(new BorderSlide(e.getX()-border.getLocation().getX(), e.getY()-border.getLocation().getY(), border.getPoints(), border.getLocation().getX(), border.getLocation().getY()));
				}
				freeSliding = false;
			}
		}
		
	}

}
