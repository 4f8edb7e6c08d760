package interpretor;

/**
 * A named value passed to or returned by an interpreter.
 */
public interface Variable {
	public String getName();

	public Object getValue();
}
