/*
 * Holds the outcome of one Koala interpreter run: the returned value, the facade that ran it, and
 * a set of VariableKoala name-value pairs built in the constructor from every variable name the
 * interpreter reports.
 */
package interpretor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import koala.dynamicjava.interpreter.Interpreter;

/**
 * return values from the interpretor
 *
 */
public class ResultKoala implements Result
{
	private interpretorFacade facade;
	private Interpreter interpreter;
	private Object ob = null;
	private Set<Variable> vars;

	public ResultKoala(interpretorFacade facade, Interpreter interpreter,
			Object ret) {
		this.facade = facade;
		this.interpreter = interpreter;
		ob = ret;
		// The name-value set is built once here, so variables added or reassigned in the
		// interpreter afterwards are not reflected in getOutputVars.
		Set<String> vns = this.interpreter.getVariableNames();

		vars = new HashSet<Variable>();
		Iterator<String> iter = vns.iterator();

		while (iter.hasNext()) {
			String vn = iter.next();
			Object val = interpreter.getVariable(vn);
			vars.add(new VariableKoala(vn, val));
		}
	}

	public Object getResult() {
		return ob;
	}

	public Set<Variable> getOutputVars() {
		return vars;
	}
	
	public interpretorFacade getInterpreter() 
	{
		return facade;
	}
}
