/*
 * Places a template's SVG elements in the scene, runs the template's scripts and links the
 * instance to the model objects its nodes hold as "self". The constructor must run in this order:
 * it creates and moves the nodes, runs the creation script and pushes its results onto those
 * nodes, and then reads "self" from each node. It then registers updaters, binds visibility both
 * ways and listens for model deletion. Every listener it adds is recorded so that delete() can
 * take it off. The static registry maps nodes, components or model objects back to their instance
 * until delete() removes it.
 */
package test.languageloading;

import actions.Handle;

import zenlalin.ActionInterface;
import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGScene;

import ihm04.actions.Translate;

import interpretor.InterpretorFactory;
import interpretor.Result;
import interpretor.interpretorFacade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.jmi.reflect.RefObject;
import javax.swing.SwingUtilities;

import org.apache.batik.gvt.AbstractGraphicsNode;
import org.apache.batik.gvt.RootGraphicsNode;
import org.apache.batik.gvt.event.GraphicsNodeChangeEvent;
import org.apache.batik.gvt.event.GraphicsNodeChangeListener;
import org.netbeans.api.mdr.events.AttributeEvent;
import org.netbeans.api.mdr.events.InstanceEvent;
import org.netbeans.api.mdr.events.MDRChangeEvent;
import org.netbeans.api.mdr.events.MDRChangeListener;
import org.netbeans.api.mdr.events.MDRChangeSource;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGElement;

import test.selection.SelectionManager;
import test.templates.DefaultSVGTemplateProperties;
import test.templates.SVGFileTemplate;
import test.templates.SVGTemplatePropertyException;

import utils.DomFinding;
import utils.ListenerFunctions;
import utils.ManipString;

public class TemplateInstance {
	/**
	 * Each instance instantiates a SVG template.
	 * We keep the model elements of the template to find the GEs used by the template.
	 * The GEs are the real time parameter of the template:
	 * 	Each time a GE disappears from the scene, the template should be deleted
	 */
	
	private static final Set<TemplateInstance> INSTANCES;
	static {
		// Every constructed instance is added here, and delete() removes it.
		INSTANCES = new HashSet<TemplateInstance>();
	}
	/**
	 * A copy is returned so that callers can loop over it while delete() removes entries from the
	 * registry.
	 */
	public static Set<TemplateInstance> instances() {
		return new HashSet<TemplateInstance>(INSTANCES);
	}

	/**
	 * the language in which is written the template
	 */
	protected final Language language;
	
	/**
	 * The model SVGFileTemplate
	 */
	protected final SVGFileTemplate template;
	
	/**
	 * the nodes corresponding to the template
	 */
	protected final NodeList nodes;
	
	/**
	 * The GraphicalElements used by this template
	 */
	protected final Set<RefObject> ges;
	
	/**
	 * Set before deleteInt runs, so that a second delete() call, such as one queued by another
	 * model deletion event, does nothing.
	 */
	private boolean deleted;
	
	public TemplateInstance(
			Language language,
			SVGFileTemplate template,
			double x, double y) {
		this.deleted = false;
		this.language = language;
		this.template = template;
		this.nodes = create(x, y);
		// This runs after create because the results are propagated onto the nodes. When creation
		// is true, invokeScript never reads creationResults, so this field being unset at this
		// point does no harm.
		this.creationResults = invokeScript(true);
		this.ges = findGes();
		registerUpdaters();
		registerGeDeletion();
		this.components = getComponents();
		INSTANCES.add(this);
	}

	/**
	 * Built lazily by getComponents. The constructor builds it before the instance is registered,
	 * so getTemplateInstance(Component) always finds it set.
	 */
	private transient Set<Component> components; 
	public Set<Component> getComponents() {
		if (components == null) {
			components = new HashSet<Component>();
			for (int i = 0; i < nodes.getLength(); i++) {
				findComponents(nodes.item(i), components);	
			}
		}
		return components;
	}
	
	/**
	 * Compares by identity against the top-level nodes only, not their descendants.
	 */
	protected boolean hasNode(Node n) {
		for (int i = 0; i< nodes.getLength(); i++) {
			if (n == nodes.item(i)) return true;
		}
		return false;
	}
	
	/**
	 * Walks up from n through its parents until one of them is a top-level node of a registered
	 * instance. It returns null once getParentNode gives null.
	 */
	public static TemplateInstance getTemplateInstance(Node n) {
		if (n == null) return null;
		for (TemplateInstance ti : instances()) {
			if (ti.hasNode(n)) return ti;
		}
		return getTemplateInstance(n.getParentNode());
	}
	
	public static TemplateInstance getTemplateInstance(Component c) {
		if (c == null) return null;
		for (TemplateInstance ti : instances()) {
			if (ti.components.contains(c)) return ti;
		}
		return null;
	}
	
	public static TemplateInstance getTemplateInstance(RefObject ge) {
		if (ge == null) return null;
		for (TemplateInstance ti : instances()) {
			if (ti.ges.contains(ge)) return ti;
		}
		return null;
	}
	
	/**
	 * Follows the next sibling, the first child and the attribute nodes. Started from a top-level
	 * node, it therefore also collects the later siblings of that node and their subtrees. Each
	 * Element found adds its owner component to the set.
	 */
	private static void findComponents(Node n, Set<Component> components) {
		if (n instanceof Element) {
			components.add(
					DOMComponent.getFactory().
						getOwnerComponent((Element)n));
		}
		Node ns = n.getNextSibling();
		Node fs = n.getFirstChild();
		if (ns != null) findComponents(ns, components);
		if (fs != null) findComponents(fs, components);
		NamedNodeMap attrs =  n.getAttributes();
		if (attrs != null) {
			int length = attrs.getLength();
			for(int i=0; i<length; i++)
			{
				Node at = attrs.item(i);
				findComponents(at, components);
			}
		} else {
			return;
		}
	}

	protected void registerUpdaters() {
		for (int i = 0; i < nodes.getLength(); i++) {
			deepRegisterUpdaters(nodes.item(i));	
		}
	}
	
	/**
	 * Uses the same sibling-plus-first-child walk as findComponents, calling createListener on
	 * each MDRUpdaterElement it reaches.
	 */
	public static void deepRegisterUpdaters(Node n) {
		if (n instanceof MDRUpdaterElement) {
			((MDRUpdaterElement)n).createListener();
		}
		Node ns = n.getNextSibling();
		Node fs = n.getFirstChild();
		if (ns != null) deepRegisterUpdaters(ns);
		if (fs != null) deepRegisterUpdaters(fs);
	}
	
	protected NodeList create(double x, double y) {
		try {
			// When the first createElement call returns null, it is tried once more with fresh
			// default properties.
			Component[] c = 
				template.createElement(
						SVGScene.getInstance().getRootElement(), 
						new DefaultSVGTemplateProperties());
			if (c == null) {
				c = template.createElement(
						SVGScene.getInstance().getRootElement(), 
						new DefaultSVGTemplateProperties());
			}
			final Node[] n = new Node[c.length];
			for (int i = 0; i < c.length; i++) {
				n[i] = c[i].getWrappedElement();
				// Each component is moved to (x, y) with a Handle action if it supports one,
				// otherwise with a Translate action. If it supports neither, it stays where it was
				// created.
				ActionInterface tri = c[i].getActionInterface(Handle.class);
				if (tri != null) {
					c[i].doActionOnceOn(new Handle(x, y), c[i]);
				} else {
					tri = c[i].getActionInterface(Translate.class);
					if (tri != null) {
						c[i].doActionOnceOn(new Translate(x, y), c[i]);
					}
				}
			}
			// A fixed snapshot of the wrapped elements, so later DOM edits do not change which
			// nodes count as this instance's.
			return new NodeList() {
				public int getLength() {
					return n.length;
				}
				public Node item(int i) {
					return n[i];
				}
			};
		} catch (SVGTemplatePropertyException e1) {
			e1.printStackTrace();
			// A template property failure aborts the constructor, so no instance is registered.
			throw new RuntimeException(
				"Problem instanciating a "+
				template.getName(), e1);
		}
	}
	
	/**
	 * Null when there is no creation script, when the script is malformed or when it failed. The
	 * deletion script then gets null variables.
	 */
	protected final Result creationResults;
	/**
	 * Reads the "onCreation" or "onDelete" entry of the template tree, splits it into a language
	 * and code, and runs it with no self. For deletion, the variables passed in are a copy of the
	 * creation script's output variables. Null is returned when there is no script, when a part is
	 * missing or when execution throws.
	 */
	protected Result invokeScript(boolean creation) {
		String ik = creation?"creation":"deletion";
		String cs = 
			DomFinding.domFind(
					template.getTree(), 
					creation ? "onCreation" : "onDelete");
		if (cs != null) {
			String language =
				ManipString.extractLanguage(cs);
			String code =
				ManipString.extractCode(cs, language);
			if (language != null && code != null) {
				interpretorFacade interpreter = 
					InterpretorFactory.createInterpretorFacade(language);
				if (interpreter == null) {
					System.err.println(
						"The interpreter of the language "+language+
						" is not implemented in this version.");
				}
				try {
					Result r2 = 
						interpreter
						.interprete(
								null,
								creation || creationResults == null ? null : new ArrayList<>(creationResults.getOutputVars()),
								code);
					if (r2 != null && creation) {
						// values were discovered during script execution
						// we must attach them back the nodes
						for (int i = 0; i < nodes.getLength(); i++) {
							ListenerFunctions.propagateResults(r2, nodes.item(i));
						}
						return r2;
					} else {
						return r2;
					}
				} catch (Throwable x) {
					System.err.println("Problems while executing "+ik+" script: "+x.getMessage());
					// null means error
					return null;
				}
			} else {
				if (language == null) {
					System.err.println(
						template.getName()+
						": The "+ik+" script doesn't contain any language ; should be of the form \"{<Language>|<code>}\"");
				}
				if (code == null) {
					System.err.println(
						template.getName()+
						": The "+ik+" script doesn't contain any code ; should be of the form \"{<Language>|<code>}\"");
				}
			}
		}
		return null;
	}

	/**
	 * Reads the result of the constructor's earlier steps, so it must run after the creation
	 * script has attached its values.
	 */
	protected Set<RefObject> findGes() {
		return deepFindGesIn(this.nodes);
	}
	/**
	 * Takes off, at deletion, the listeners that deepFindGesIn and registerGeDeletion put on.
	 */
	private final List<Runnable> listenerRemovals = new ArrayList<Runnable>();
	/**
	 * Recurses through child nodes, not siblings, and gathers every RefObject stored as "self".
	 * For graphical elements that are also change sources, it keeps the model's "visible"
	 * attribute and the node's visibility in step.
	 */
	private Set<RefObject> deepFindGesIn(NodeList nodes) {
		Set<RefObject> ret = new HashSet<RefObject>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) {
			Object o = ListenerFunctions.getVariable(nodes.item(i), "self");
			if (o instanceof RefObject) {
				ret.add((RefObject) o);
				if (o instanceof MDRChangeSource) {
					if (ListenerFunctions.mdrIsInstanceofGraphicalElement(o)) {
						// let's bind the visible flag of the ge to the 
						// one of (parts of) the template
						// visible
						final RefObject src = (RefObject)o;
						final Node a = nodes.item(i);
						final AbstractGraphicsNode gn = 
							(AbstractGraphicsNode)
								SVGScene.getInstance().
									getGVTNode((SVGElement)a);
						// first, the source takes the visibility of the GVT node,
						// then changes of the source update the node
						src.refSetValue("visible", gn.isVisible());
						// A model change to "visible" rewrites the node's "visibility" attribute.
						// A node without that attribute throws NullPointerException, which is
						// ignored.
						final MDRChangeListener visibleListener =
								new MDRChangeListener() {
									public void change(MDRChangeEvent e) {
										if (e instanceof AttributeEvent) {
											if (((AttributeEvent)e).getAttributeName().equals("visible")) {
												try {
													Boolean newValue = 
														(Boolean)((AttributeEvent)e).getNewElement();
													System.out.println("visible changed to "+newValue);
													if (newValue) {
														a.getAttributes().
														getNamedItem(
																"visibility").
														setNodeValue(
																"visible");
													} else {
														a.getAttributes().
														getNamedItem(
																"visibility").
														setNodeValue(
																"hidden");
													}
												} catch (NullPointerException x) {}
												
											}
										}
									}
								};
						((MDRChangeSource)src).addListener(visibleListener);
						// OK, next we apply the reversed situation
						final RootGraphicsNode root = gn.getRoot();
						final GraphicsNodeChangeListener treeListener =
								new GraphicsNodeChangeListener() {
									public void changeStarted(GraphicsNodeChangeEvent e) {}
									public void changeCompleted(GraphicsNodeChangeEvent e) {
										if (e.getSource() == gn) {
											// The equality check ends the round trip: the model
											// update redraws the node, and the listener then finds
											// both values equal and stops.
											if (gn.isVisible() != (Boolean)src.refGetValue("visible"))
											src.refSetValue("visible", gn.isVisible());
										}
									}
								};
						root.addTreeGraphicsNodeChangeListener(treeListener);
						// Recorded so that deleteInt can detach both listeners.
						listenerRemovals.add(new Runnable() {
							public void run() {
								((MDRChangeSource)src).removeListener(visibleListener);
								root.removeTreeGraphicsNodeChangeListener(treeListener);
							}
						});
					}
				}
			}
			ret.addAll(deepFindGesIn(nodes.item(i).getChildNodes()));
		}
		return ret;
	}

	/**
	 * Runs at most once. The instance stays in the registry while deleteInt runs.
	 */
	public final void delete() {
		if (deleted) return;
		deleted = true;
		deleteInt();
		INSTANCES.remove(this);
	}
	/**
	 * The listeners come off first so that tearing down does not feed back into the model. The
	 * deletion script runs next, while its nodes can still be reached. The components are tagged
	 * deleted, and only then are the nodes removed.
	 */
	protected void deleteInt() {
		// clear the selection
		SelectionManager.INSTANCE.setSelectedComponent(null);
		for (int i = 0; i < nodes.getLength(); i++) {
			deepUnRegisterUpdaters(nodes.item(i));
		}
		for (Runnable removal : listenerRemovals) {
			removal.run();
		}
		// invoke deletion scripts, while the elements are still in the DOM
		invokeScript(false);
		// Now, set the components as deleted
		for (Component c : getComponents()) {
			c.tagDeleted();
		}
		// then, remove the components from the DOM
		for (int i = 0; i < nodes.getLength(); i++) {
			try {
				// A removal failure, for example a node that already has no parent, is ignored so
				// that the remaining nodes are still removed.
				nodes.item(i).getParentNode().removeChild(nodes.item(i));
			} catch (Throwable x) {}
		}
	}
	public final boolean isDeleted() {
		return deleted;
	}
	protected void deepUnRegisterUpdaters(Node n) {
		if (n instanceof MDRUpdaterElement) {
			((MDRUpdaterElement)n).removeListeners();
		}
		Node ns = n.getNextSibling();
		Node fs = n.getFirstChild();
		// From a top node, sibling recursion only continues onto this instance's own top nodes;
		// below them, it visits every sibling.
		if (ns != null && (hasNode(ns) || !hasNode(n))) deepUnRegisterUpdaters(ns);
		if (fs != null) deepUnRegisterUpdaters(fs);
	}
	/**
	 * A model deletion of any collected object deletes the whole template instance.
	 */
	protected void registerGeDeletion() {
		for (final RefObject ge : ges) {
			final MDRChangeListener deletionListener = new MDRChangeListener() {
				public void change(MDRChangeEvent e) {
					if (e.isOfType(InstanceEvent.EVENT_INSTANCE_DELETE)) {
						// we wait for the end of the action to delete
						// the template
						SwingUtilities.invokeLater(
								new Runnable() {
									public void run() {
										delete();
									}
								});
						
					}
				}
			};
			((MDRChangeSource)ge).addListener(deletionListener);
			// Recorded so that deleteInt detaches this deletion listener.
			listenerRemovals.add(new Runnable() {
				public void run() {
					((MDRChangeSource)ge).removeListener(deletionListener);
				}
			});
		}
	}

}
