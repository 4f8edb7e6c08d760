/*
 * Declares an interpreter entry point that keeps a variable environment, evaluates an expression
 * on a model with input variables, and supplies a serializer.
 */
package interpretor;

import java.util.List;
import java.util.Set;

public interface interpretorFacade {
	public Set<Variable> getEnvironment();

	public void setEnvironment(Set<Variable> env);

	public Result interprete(Object model, List<Variable> inVar,
			String expression);

	public Serializer getSerializer();
}
