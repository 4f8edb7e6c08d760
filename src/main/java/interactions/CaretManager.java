/*
 * Places and moves a text caret, a cloned line element, beside a text component's characters, and
 * turns typed keys into character insert and delete actions. A single left click on an editable
 * component asks which character lies under the click and puts the caret there; a click elsewhere
 * removes it. Every caret change and edit is queued with SVGScene.invokeLater, so they run in key
 * order. Each edit reads the index left in hitCharacter by the moves queued before it.
 * hitCharacter therefore holds the caret's current character index between calls.
 */
package interactions;

import zenlalin.svg.SVGCleanToolInteractor;
import zenlalin.svg.SVGInteraction;
import zenlalin.svg.SVGPicking;
import zenlalin.svg.SVGScene;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGLineElement;

import test.actions.DeleteCharacter;
import test.actions.EditText;
import test.actions.InsertCharacter;
import test.interfaces.CharacterHitable;
import test.queries.HitCharacter;

public class CaretManager extends SVGInteraction {

	protected CharacterHitable edited = null;
	/**
	 * The caret template is looked up by id in the scene's root when the instance is created. The
	 * constructor then replaces it with a deep clone, and only the clone is inserted and moved.
	 */
	protected volatile SVGLineElement caretElement = (SVGLineElement) SVGScene.getInstance().getRootElement().getElementById("caret-symbol");
	protected volatile HitCharacter hitCharacter;
	
	public CaretManager(SVGCleanToolInteractor interactor) {
		super(interactor);
		caretElement = (SVGLineElement) caretElement.cloneNode(true);
	}

	protected void insertCaretQueued(final CharacterHitable c, final int x, final int y) {
		SVGScene.getInstance().invokeLater(new Runnable() {
			@Override
			public void run() {
				insertCaret(c, x, y);
			}
		});
	}
	protected void insertCaret(CharacterHitable c, int x, int y) {
		// first, remove it if necessary
		removeCaret();
		// then put it to the right place
		hitCharacter = new HitCharacter(x, y);
		c.doQuery(hitCharacter);
		moveCaret(c, 0); // 0 because it is at the left, and the query answer [0] does not correspond anymore to the caret position.
		// then add it to the element
		Node caretNewParent = c.getWrappedElement().getParentNode();
		caretNewParent.appendChild(caretElement);
	}

	protected void removeCaretQueued() {
		SVGScene.getInstance().invokeLater(new Runnable() {
			@Override
			public void run() {
				removeCaret();
			}
		});
	}
	protected void removeCaret() {
		if (isCaretInserted()) {
			caretElement.getParentNode().removeChild(caretElement);
		}
	}
	protected boolean isCaretInserted() {
		if (caretElement.getParentNode()!=null) return true;
		return false;
	}

	protected void moveCaretQueued(final CharacterHitable c, final int offset) {
		SVGScene.getInstance().invokeLater(new Runnable() {
			@Override
			public void run() {
				moveCaret(c, offset);
			}
		});
	}
	/**
	 * The edits are queued like the caret moves, so each reads the caret index once the moves
	 * queued before it have run.
	 */
	protected void insertCharacterQueued(final CharacterHitable c, final char character) {
		SVGScene.getInstance().invokeLater(new Runnable() {
			@Override
			public void run() {
				getInteractor().doActionOnceOn(new InsertCharacter(character, hitCharacter.getIndex()), c.getOwnerComponent());
			}
		});
	}
	protected void deleteCharacterQueued(final CharacterHitable c, final boolean before) {
		SVGScene.getInstance().invokeLater(new Runnable() {
			@Override
			public void run() {
				getInteractor().doActionOnceOn(new DeleteCharacter(before, hitCharacter.getIndex()), c.getOwnerComponent());
			}
		});
	}
	protected void moveCaret(CharacterHitable c, int offset) {
		// We just need to query the Character at the position indicated, since the caret is at the left of it. A negative index means far on the left.
		hitCharacter = new HitCharacter(hitCharacter.getIndex()+offset);
		c.doQuery(hitCharacter);
		caretElement.getX1().getBaseVal().setValue((float)hitCharacter.getX());
		caretElement.getX2().getBaseVal().setValue((float)hitCharacter.getX());
		// The line runs from 2 units below the character's y to 2 units above its top (y minus
		// height). For example, y=20 with height 12 gives y1=22 and y2=6.
		caretElement.getY1().getBaseVal().setValue((float)hitCharacter.getY()+2);
		caretElement.getY2().getBaseVal().setValue((float)(hitCharacter.getY()-hitCharacter.getHeight()-2));
	}
	
	@Override
	public void mousePressed(MouseEvent event) {
		if (event.getClickCount()==1 && event.getButton()==MouseEvent.BUTTON1) {
			SVGPicking p = SVGScene.getInstance().getPickedElementsUnder(event.getX(), event.getY(), getInteractor().getWrappedElement());
			if (EditText.canDoEdit(p.getComponent())) {
				edited = (CharacterHitable) p.getComponent().getQueryInterface(HitCharacter.class);
				insertCaretQueued(edited, event.getX(), event.getY());
			} else {
				removeCaretQueued();
				edited = null;
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent event) {
		char character = event.getKeyChar();
		// Undefined chars, control chars below space and DEL are dropped, so only printable
		// characters are inserted.
		if (character == KeyEvent.CHAR_UNDEFINED||character<KeyEvent.VK_SPACE||character==KeyEvent.VK_DELETE) {
			return; // non caractere
		}
		if (edited!=null) {
			insertCharacterQueued(edited, character);
			// After inserting at the caret index, the caret moves forward one place so it sits
			// after the new character.
			moveCaretQueued(edited, 1);
		}
	}

	@Override
	public void keyPressed(KeyEvent event) {
		int key = event.getKeyCode();
		if (key == KeyEvent.VK_UNDEFINED) {
			return; // no encoded key
		}
		if (edited!=null) {
			switch (key) {
			case KeyEvent.VK_BACK_SPACE :
				deleteCharacterQueued(edited, true);
				// Backspace removes the character before the caret and steps left. Delete removes
				// the one after it and re-queries the same index to refresh the caret's
				// coordinates.
				moveCaretQueued(edited, -1);
				break;
			case KeyEvent.VK_DELETE :
				deleteCharacterQueued(edited, false);
				moveCaretQueued(edited, 0);
				break;
			case KeyEvent.VK_LEFT :
				moveCaretQueued(edited, -1);
				break;
			case KeyEvent.VK_RIGHT :
				moveCaretQueued(edited, 1);
				break;
			}
		}
		super.keyPressed(event);
	}

}
