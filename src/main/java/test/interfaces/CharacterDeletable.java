package test.interfaces;

import zenlalin.Action;
import zenlalin.Component;
import zenlalin.svg.SVGActionInterface;

import event.CharacterDeletedEvent;
import event.CreationEvent;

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
import org.apache.batik.constraint.Dependency;
import org.apache.batik.constraint.TValElement;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.svg.SVGLocatable;

import test.EditableString;
import test.actions.DeleteCharacter;

/**
 * Deletes one character from the wrapped element's text. The text is either a Text first child or
 * a value bound through a TValElement constraint. Afterwards a CharacterDeletedEvent goes to this
 * instance's listeners.
 */
public class CharacterDeletable extends SVGActionInterface implements Listenable {

	/**
	 * Shared by all instances; fires CharacterDeletableCreated once per construction, separately
	 * from the per-instance listeners.
	 */
	public static final DefaultListenable
	CharacterDeletableListener = new DefaultListenable();

	private DefaultListenable listenableDelegate;


	/**
	 * State of the last doAction, kept to build the event; overwritten on every call.
	 */
	private int offsetInText;
	private Component textBox;
	private String textChanged;
	private String textBeforeChanged;

	public CharacterDeletable(Component ownerComponent) {
		super(ownerComponent);
		listenableDelegate = new DefaultListenable();
		textBox=ownerComponent;
		CharacterDeletableListener
				.testAndFireEvent(new CreationEvent(
						EventKind.CharacterDeletableCreated, this));
	}

	/**
	 * @return The DeleteCharacter class.
	 */
	public Class getAction() {
		return DeleteCharacter.class;
	}

	/**
	 * Do an action.
	 *
	 * @param action The action to do.
	 */
	public void doAction(Action action) {

		DeleteCharacter deleteCharacter = (DeleteCharacter) action;

		//get the position of the text
		offsetInText =deleteCharacter.getPosition();
		// With the before flag, position 3 deletes index 2, the character left of the caret.
		// Position 0 gives -1, which every branch skips.
		if (deleteCharacter.isBefore()) {
			//"we delete the char " before the cursor", so an offset of 1 :
			offsetInText--;
		}

		Node tn = getWrappedElement().getFirstChild();
		if (tn instanceof Text) {
			Text text = (Text) getWrappedElement().getFirstChild();
			textBeforeChanged=text.getNodeValue();
			if (offsetInText >= 0 && offsetInText < text.getLength()) {
				//delete at the desired place
				text.replaceData(offsetInText, 1, "");
			}
			// else: no delete if wrong position.
			textChanged=text.getNodeValue();
		}
		else if(tn instanceof TValElement){
			Constraint val=((TValElement)tn).getConstraint();
			// Only the first dependency is inspected.
			Dependency dep=(Dependency)val.getDependencies().get(0);
			if(dep instanceof AttributeDependency){
				AttributeDependency ad=(AttributeDependency)dep;
				Node att=ad.getParentNode().getAttributes().getNamedItem(ad.getLocalName());
				textBeforeChanged=att.getNodeValue();
				textChanged = deleteAtOffset(textBeforeChanged);
				//set the new value
				try{
					att.setNodeValue(textChanged);
				} catch (NullPointerException e){
					// ignored
				}
			} else {
				// For other dependencies, the constraint expression is evaluated with the
				// TValElement as context node to find the node holding the text.
				String expr = val.getExpression();
				XPath xpath = XPathFactory.newInstance().newXPath();
				Node n;
				try {
					n = (Node) xpath.evaluate(expr, tn,
							XPathConstants.NODE);
				} catch (XPathExpressionException e) {
					throw new RuntimeException(e);
				}
				if (n instanceof Attr) {
					textBeforeChanged=n.getNodeValue();
					textChanged = deleteAtOffset(textBeforeChanged);
					((Attr) n).setNodeValue(textChanged);
				} else if (n instanceof Text) {
					textBeforeChanged=((Text) n).getData();
					textChanged = deleteAtOffset(textBeforeChanged);
					((Text) n)
							.setData(textChanged);
				} else {
					JOptionPane
					.showMessageDialog(
							null,
							"Modifying a C-SVG reference (node, variable, BBox, viewport, zoom and pan) is not implemented.",
							"Not implemented", JOptionPane.ERROR_MESSAGE);
					// Returns before firing, so listeners get no event for an unsupported
					// reference.
					return;
				}
			}
		}
		else {
			// Neither Text nor TValElement: nothing deleted, no event.
			return;
		}
		listenerTestAndFireEvent();		
	}

	/**
	 * "abc" with offset 1 gives "ac"; an offset outside 0..length-1 deletes nothing, as for a Text.
	 */
	private String deleteAtOffset(String text) {
		return offsetInText < 0 || offsetInText >= text.length() ? text : text.substring(0, offsetInText)+text.substring(offsetInText+1);
	}

	private boolean listenerTestAndFireEvent(){
		// The owner component must implement EditableString for this cast.
		return testAndFireEvent(new CharacterDeletedEvent((EditableString)textBox, textBeforeChanged, textChanged, offsetInText));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.ActionInterface#getScope()
	 */
	public Class[] getScope() {
		return new Class[] { SVGLocatable.class };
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
