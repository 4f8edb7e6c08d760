package test.languageloading;

import org.apache.batik.dom.AbstractDocument;
import org.apache.batik.extension.ExtensionElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VariableElement extends ExtensionElement 
	implements Element {

	private static final long serialVersionUID = 980380486615363519L;

	/** The tag name of the variable element. */
    public static final String Variable_Local_Name = "variable";

    /** The name of the name attribute. */
    public static final String Variable_Name_Att = "name";

    /** The name of the value attribute. */
    public static final String Value_Name_Att = "value";

	public VariableElement(AbstractDocument owner) {
		super(Variable_Local_Name, owner);
	}

	/**
	 * Batik creates copies through this, so a copy stays a VariableElement bound to the current
	 * document.
	 */
	@Override
	protected Node newNode() {
		return new VariableElement(getCurrentDocument());
	}

	/**
	 * The namespace the element is registered in, so an imported copy is a variable too.
	 */
	@Override
	public String getNamespaceURI() {
		return "http://lgl.epfl.ch/probxs/mdr";
	}

	/**
	 * The name is always the constant "variable", whatever the prefix.
	 */
	@Override
	public String getNodeName() {
		return Variable_Local_Name;
	}

}
