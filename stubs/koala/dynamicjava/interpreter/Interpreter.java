/*
 * Stand-in for the interpreter of DynamicJava, which no package registry serves: only the members
 * this project calls, handing the interpretation to BeanShell.
 */
package koala.dynamicjava.interpreter;

import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import bsh.EvalError;

/**
 * A Java source interpreter; variables defined or declared stay between interpretations.
 */
public class Interpreter {
	/**
	 * The name BeanShell gives its own interpreter object in every name space.
	 */
	private static final String BeanShellVariable = "bsh";

	private final bsh.Interpreter bsh = new bsh.Interpreter();

	public void defineVariable(String name, Object value) {
		try {
			bsh.set(name, value);
		} catch (EvalError e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * @return the value of the last statement, or null when it has none
	 * @throws IllegalStateException when the script fails
	 */
	public Object interpret(Reader r, String fileName) {
		try {
			return bsh.eval(r, bsh.getNameSpace(), fileName);
		} catch (EvalError e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * @return the names of the variables defined or declared so far
	 */
	public Set<String> getVariableNames() {
		Set<String> names = new HashSet<String>(Arrays.asList(bsh.getNameSpace().getVariableNames()));
		names.remove(BeanShellVariable);
		return names;
	}

	/**
	 * @return the value of the variable, primitives boxed, or null when it is unknown
	 */
	public Object getVariable(String name) {
		try {
			return bsh.get(name);
		} catch (EvalError e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
