/*
 * Variable implementation whose name and value accessors both return null.
 */
package interpretor;

public class VariableKermeta implements Variable
{
	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public Object getValue()
	{
		return null;
	}

}
