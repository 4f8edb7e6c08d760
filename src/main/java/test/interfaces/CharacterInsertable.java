/*
 * Inserts one character into an SVG text element's content and reports the change. doAction reads
 * the wrapped element's first child. A Text node is edited directly, while a Batik TValElement is
 * resolved through its constraint, either to the one attribute it depends on or to the node its
 * XPath expression selects. Each successful edit records the before and after strings and fires a
 * CharacterInsertedEvent on the per-instance listener list. Constructing an instance fires a
 * CreationEvent on the shared class-wide listener.
 */
package test.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import event.CharacterInsertedEvent;
import event.CreationEvent;

import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.EventKind;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import org.apache.batik.constraint.AttributeDependency;
import org.apache.batik.constraint.Constraint;
import org.apache.batik.constraint.TValElement;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.svg.SVGLocatable;
import org.w3c.dom.svg.SVGTextContentElement;

import test.EditableString;
import test.actions.InsertCharacter;

/**
 *
 * Can do action 'insert character'
 *
 */
public class CharacterInsertable extends SVGActionInterface implements
Listenable {

	/**
	 * Shared by all instances; in this class it receives one CreationEvent per constructed
	 * instance.
	 */
	public static final DefaultListenable
	CharacterInsertableListener = new DefaultListenable();

	/**
	 * Per-instance listener list that receives the CharacterInsertedEvent after each edit; the
	 * Listenable methods below all forward to it.
	 */
	private DefaultListenable listenableDelegate;


	/**
	 * Last inserted character as a one-character String; getCaractere returns it.
	 */
	private String caractereAdded;
	private String textChanged;
	private String textBeforeChanged;

	/**
	 * The owner component, cast to EditableString when the event is built, so an owner that does
	 * not implement it makes the event step throw ClassCastException.
	 */
	private Component textBox;

	/**
	 * @param ownerComponent the owner component.
	 */
	public CharacterInsertable(Component ownerComponent) {
		super(ownerComponent);
		listenableDelegate = new DefaultListenable();
		textBox=ownerComponent;
		CharacterInsertableListener
				.testAndFireEvent(new CreationEvent(
						EventKind.CharacterInsertableCreated, this));
	}

	public Class getAction() {
		return InsertCharacter.class;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.ActionInterface#doAction(zenlalin.Action)
	 */
	public void doAction(Action action) {
		InsertCharacter insertCharacter = (InsertCharacter) action;
		caractereAdded=String.valueOf(insertCharacter.getCharacter());
		Node tn = getWrappedElement().getFirstChild();
		if (tn instanceof Text) {
			Text text = (Text) tn;
			textBeforeChanged=text.getNodeValue();
			// The position is clamped to the text length, so inserting 'x' at position 10 into
			// "abc" appends it, giving "abcx".
			text.insertData(Math.min(insertCharacter.getPosition(),
					text.getLength()),caractereAdded);
			textChanged=text.getNodeValue();
		}
		else if(tn instanceof TValElement){
			Constraint val=((TValElement)tn).getConstraint();
			List dependencies=val.getDependencies();
			// Only a constraint with exactly one dependency, an attribute, is edited through that
			// attribute; any other constraint goes to the XPath branch.
			if(dependencies.size()==1 && dependencies.get(0) instanceof AttributeDependency){
				AttributeDependency ad=(AttributeDependency)val.getDependencies().get(0);
				Node att=ad.getParentNode().getAttributes().getNamedItem(ad.getLocalName());
				textBeforeChanged=att.getNodeValue();
				// Position 1 with 'x' turns "abc" into "axbc"; unlike the Text branch, the
				// position is used without clamping.
				textChanged = textBeforeChanged.substring(0, insertCharacter.getPosition())+caractereAdded+textBeforeChanged.substring(insertCharacter.getPosition());
				//set the new value
				try{
					att.setNodeValue(textChanged);
				} catch (NullPointerException e){
					// ignored
				}
			} else {
				String expr = val.getExpression();
				XPath xpath = XPathFactory.newInstance().newXPath();
				Node n;
				try {
					// The constraint's expression is evaluated with the TValElement as context
					// node, and the node it selects is the one edited.
					n = (Node) xpath.evaluate(expr, tn,
							XPathConstants.NODE);
				} catch (XPathExpressionException e) {
					throw new RuntimeException(e);
				}
				if (n instanceof Attr) {
					textBeforeChanged=n.getNodeValue();
					textChanged = textBeforeChanged.substring(0, insertCharacter.getPosition())+caractereAdded+textBeforeChanged.substring(insertCharacter.getPosition());
					((Attr) n).setNodeValue(textChanged);
				} else if (n instanceof Text) {
					textBeforeChanged=((Text) n).getData();
					textChanged = textBeforeChanged.substring(0, insertCharacter.getPosition())+caractereAdded+textBeforeChanged.substring(insertCharacter.getPosition());
					((Text) n)
							.setData(textChanged);
				} else {
					// Any other selected node leaves the document unchanged and returns before the
					// event, so listeners hear nothing.
					JOptionPane
					.showMessageDialog(
							null,
							"Modifying a C-SVG reference (node, variable, BBox, viewport, zoom and pan) is not implemented.",
							"Not implemented", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		else {
			// Neither Text nor TValElement: nothing inserted, no event.
			return;
		}
		// Reached only after one of the edit branches has set textBeforeChanged and textChanged.
		listenerTestAndFireEvent();
	}

	private boolean listenerTestAndFireEvent(){
		return testAndFireEvent(new CharacterInsertedEvent((EditableString)textBox, textBeforeChanged, textChanged, caractereAdded));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.ActionInterface#getScope()
	 */
	public Class[] getScope() {
		return new Class[] { SVGLocatable.class, SVGTextContentElement.class };
	}

	public String getCaractere() {
		return caractereAdded;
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
