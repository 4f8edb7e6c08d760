package interpretor;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import koala.dynamicjava.interpreter.Interpreter;

/**
 * The facade of the Java interpreter (DynamicJava, named Koala after its packages).
 */
public class InterpretorFacadeKoala implements interpretorFacade
{
	private static InterpretorFacadeKoala instance;

	private final Serializer serializer = new SerializerKoala();
	private Set<Variable> environment = new HashSet<Variable>();

	/**
	 * @return the shared facade, created on first use and after each reset
	 */
	public static synchronized InterpretorFacadeKoala getInstance() {
		if (instance == null)
			instance = new InterpretorFacadeKoala();
		return instance;
	}

	static synchronized void reset() {
		instance = null;
	}

	public Serializer getSerializer() {
		return serializer;
	}

	public Set<Variable> getEnvironment() {
		return environment;
	}

	/**
	 * The variables are copied; they are defined before every later interpretation.
	 */
	public void setEnvironment(Set<Variable> env) {
		environment = new HashSet<Variable>(env);
	}

	/**
	 * Each call runs in a fresh interpreter that holds the environment, then inVar (which may be
	 * null), then model as "self" when it is not null.
	 * @throws RuntimeException when the expression fails
	 */
	public Result interprete(Object model, List<Variable> inVar, String expression) {
		Interpreter interpreter = new Interpreter();
		for (Variable v : environment)
			interpreter.defineVariable(v.getName(), v.getValue());
		if (inVar != null)
			for (Variable v : inVar)
				interpreter.defineVariable(v.getName(), v.getValue());
		if (model != null)
			interpreter.defineVariable("self", model);
		Object ret = interpreter.interpret(new StringReader(expression), "expression");
		return new ResultKoala(this, interpreter, ret);
	}
}
