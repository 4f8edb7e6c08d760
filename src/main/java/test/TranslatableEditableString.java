package test;

import interfaces.LinePullable;
import interfaces.Translatable;

import org.w3c.dom.Element;

/**
 * A translatable editable string that can also be line-pulled
 */
public class TranslatableEditableString extends EditableString {
	/**
	 * Adds Translatable and LinePullable to the editing interfaces of EditableString.
	 */
	public TranslatableEditableString( Element element) {
		super( element);
		new Translatable( this);
		new LinePullable( this);
	}

}
