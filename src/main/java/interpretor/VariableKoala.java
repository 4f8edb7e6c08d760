package interpretor;

/**
 * A variable of the Java (Koala) interpreter.
 */
public class VariableKoala implements Variable
{
	private final String name;
	private final Object value;

	public VariableKoala(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
