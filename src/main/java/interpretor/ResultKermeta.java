/*
 * Result implementation whose value, output variables and interpreter accessors all return null.
 */
package interpretor;

import java.util.Set;

public class ResultKermeta implements Result
{
	@Override
	public Object getResult()
	{
		return null;
	}

	@Override
	public Set<Variable> getOutputVars()
	{
		return null;
	}

	@Override
	public interpretorFacade getInterpreter()
	{
		return null;
	}

}
