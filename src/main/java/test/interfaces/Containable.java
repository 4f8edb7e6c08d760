/*
 * Tracks which container component holds the owner and keeps the containers' contents lists in
 * step with it. The container reference lives in a ComponentVarPersistant stored on the wrapped
 * element. The inner ContainableQuery answers Container queries from it, and when that variable
 * changes with propagation id 0, it turns the change into a Container action fired as an SVG
 * action event. act handles that action. It moves the owner out of the old container's contents
 * and into the new one's, through the Contents query and action each container must expose.
 */
package test.interfaces;

import zenlalin.Action;
import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.Query;
import zenlalin.QueryInterface;
import zenlalin.svg.SVGQueryInterface;

import event.CreationEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import test.actionqueries.Contents;
import test.listeners.SVGListenableActionInterface;

import utils.ComponentVarPersistant;

/**
 *
 * A Containable action interface.
 */
public class Containable extends SVGListenableActionInterface implements
QueryInterface, Listenable {

	/**
	 * Shared across instances; in this class it receives one CreationEvent per constructed
	 * Containable.
	 */
	public static final DefaultListenable
	ContainableListener = new DefaultListenable();

	private DefaultListenable listenableDelegate;

	/**
	 * Persisted on the wrapped element under "Containable" and "container"; act treats a null
	 * value as no container.
	 */
	protected ComponentVarPersistant container;

	/**
	 * Query side held as a delegate, so Containable can answer QueryInterface calls while
	 * extending an action interface.
	 */
	class ContainableQuery extends SVGQueryInterface {

		/**
		 * @param ownerComponent
		 *            the owner component.
		 */
		public ContainableQuery(Component ownerComponent) {
			super(ownerComponent);
			// Reads the outer container field, so that field must be set before this object is
			// built.
			Containable.this.container.addPropertyChangeListener(new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent evt) {
					//if another part of the code wants to change the container indirectly, he will have to propagate, so it is not an infinite loop because of the (0)
					if (new Integer(0).equals(evt.getPropagationId())) {
						Component container = (Component) evt.getNewValue();
						test.actionqueries.Container action = new test.actionqueries.Container();
						action.setContainer(container);
						action.setContained(Containable.this.getOwnerComponent());
						Containable.this.fireSVGActionEvent("ZenlaLin-DoActionEvent", action);
					}

				}

			});
		}

		public Class getQuery() {
			return test.actionqueries.Container.class;
		}

		public Class[] getScope() {
			return null;

		}

		public void doQuery(Query query) {
			test.actionqueries.Container q = (test.actionqueries.Container) query;
			// The Container class serves as both query and action; as a query it is filled with
			// the current container and the owner.
			q.setContainer(Containable.this.container.get());
			q.setContained(getOwnerComponent());
		}

	}

	protected final ContainableQuery containableQueryDelegate;

	/**
	 * @param ownerComponent
	 *            the owner component.
	 */
	public Containable(Component ownerComponent) {
		super(ownerComponent);
		listenableDelegate = new DefaultListenable();
		container=new ComponentVarPersistant(getWrappedElement(),"Containable","container");
		// Must follow the line above: the ContainableQuery constructor registers a listener on
		// container.
		containableQueryDelegate = new ContainableQuery(ownerComponent);
		ContainableListener
				.testAndFireEvent(new CreationEvent(
						EventKind.ContainableCreated, this));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.QueryInterface#getQuery()
	 */
	public Class getQuery() {
		return containableQueryDelegate.getQuery();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.QueryInterface#getScope()
	 */
	public Class[] getScope() {
		return containableQueryDelegate.getScope();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.QueryInterface#canDoQuery(java.lang.Class)
	 */
	public boolean canDoQuery(Class queryClass) {
		return containableQueryDelegate.canDoQuery(queryClass);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.QueryInterface#doQuery(zenlalin.Query)
	 */
	public void doQuery(Query query) {
		containableQueryDelegate.doQuery(query);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.ActionInterface#getAction()
	 */
	public Class getAction() {
		return test.actionqueries.Container.class;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see test.listeners.SVGListenableActionInterface#act(zenlalin.Action)
	 */
	@Override
	protected void act(Action action) {
		test.actionqueries.Container c = (test.actionqueries.Container) action;
		if (c.getContained() != getOwnerComponent()) {
			throw new IllegalArgumentException(
					"set container action sent to the bad object");
		}
		// Compared by identity; asking to stay in the current container, null to null included,
		// changes nothing and touches no contents.
		if (c.getContainer() == container.get()) {
			return; // already contained, nothing to do
		}
		// remove from current container's content
		if (container.get() != null) {
			// The old container must provide both Contents interfaces, or a RuntimeException is
			// thrown before anything changes.
			ActionInterface ca = container.get().getActionInterface(Contents.class);
			QueryInterface cq = container.get().getQueryInterface(Contents.class);
			if (cq == null || ca == null) {
				throw new RuntimeException("a containable element can "
						+ "only be contained by a container");
			}
			// Reads the old contents, drops the owner and writes the list back: with contents [x,
			// y] and owner x, the action receives [y].
			Contents cadd = new Contents();
			cadd.setContainer(container.get());
			cq.doQuery(cadd);
			cadd.getContents().remove(getOwnerComponent());
			ca.doAction(cadd);
		}
		// add to new container's contents
		container.set(c.getContainer());
		// A null container leaves the owner uncontained after its removal.
		if (c.getContainer() != null) {
			ActionInterface ca = c.getContainer().getActionInterface(Contents.class);
			QueryInterface cq = c.getContainer().getQueryInterface(Contents.class);
			if (cq == null || ca == null) {
				throw new RuntimeException("a containable element can "
						+ "only be contained by a container");
			}
			Contents cadd = new Contents();
			cadd.setContainer(c.getContainer());
			cq.doQuery(cadd);
			// The owner is appended only if absent, so contents [z] become [z, x], while a list
			// already holding x is not written back.
			if (!cadd.getContents().contains(getOwnerComponent())) {
				cadd.getContents().add(getOwnerComponent());
				ca.doAction(cadd);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see listeners.Listenable#addListener(listeners.Listener)
	 */
	public void addListener(Listener l) {
		listenableDelegate.addListener(l);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see listeners.Listenable#removeListener(listeners.Listener)
	 */
	public void removeListener(Listener l) {
		listenableDelegate.removeListener(l);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see listeners.Listenable#fireEvent(listeners.Event)
	 */
	public void fireEvent(Event e) throws UncheckedEventException {
		listenableDelegate.fireEvent(e);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see listeners.Listenable#checkEvent(listeners.Event)
	 */
	public void checkEvent(Event e) {
		listenableDelegate.checkEvent(e);
	}

	public boolean testAndFireEvent(Event e) {
		return listenableDelegate.testAndFireEvent(e);
	}
}
