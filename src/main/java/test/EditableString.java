package test;

import zenlalin.svg.SVGComponent;

import org.w3c.dom.Element;

import test.interfaces.CharacterDeletable;
import test.interfaces.CharacterHitable;
import test.interfaces.CharacterInsertable;
import test.interfaces.Locatable;

/**
 * A string element with edition capabilities (characters can be hit, inserted and deleted)
 */
public class EditableString extends SVGComponent {
	/**
	 * Registers Locatable plus the three character interfaces. It has no Translatable; the
	 * subclass adds that.
	 */
	public EditableString( Element element) {
		super( element);
		new Locatable( this);
		new CharacterHitable( this);	
		new CharacterInsertable( this);
		new CharacterDeletable( this);
	}

}
