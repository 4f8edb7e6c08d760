/*
 * Exposes the value returned by an interpretation, its output variables and the facade that
 * produced it.
 */
package interpretor;

import java.util.Set;

public interface Result { 
	public interpretorFacade getInterpreter();
	public Set<Variable> getOutputVars();
	public Object getResult();
}
