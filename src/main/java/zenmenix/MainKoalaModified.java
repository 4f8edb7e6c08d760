package zenmenix;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import koala.dynamicjava.interpreter.Interpreter;

/**
 * The DynamicJava launcher, modified to give back the value of the script instead of dropping it.
 */
public class MainKoalaModified {

	/**
	 * Not an entry point of the JVM: it returns a value.
	 * @param args the script file, relative to the working directory, first
	 * @return the value of the last statement of the script
	 */
	public static Object main(String[] args) {
		try (Reader script = new FileReader(args[0])) {
			return new Interpreter().interpret(script, args[0]);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read the script " + args[0], e);
		}
	}

}
