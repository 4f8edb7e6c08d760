package test.languageloading;

import interpretor.InterpretorFactory;
import interpretor.Result;
import interpretor.Variable;
import interpretor.interpretorFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.List;

import utils.AWK;

/**
 * Accepts regular files whose name, minus its last "." field, matches the kind, and runs them with
 * the interpreter named by that last field.
 */
public class ScriptFileFilterClass
	implements FileFilter {

	public ScriptFileFilterClass(String kind) {
		super();
		this.kind = kind;
	}
	
	/**
	 * Kind of the script files: a file is accepted when its name, without
	 * its last "." field, equals the kind (case insensitive).
	 * The remainder after "<kind>." names the interpreter to use.
	 */
	protected final String kind;

	public String getKind() {
		return this.kind;
	}
	
	public boolean accept(File pathname) {
		if (!pathname.isFile()) return false;
		if (AWK.eliminateLastFieldOf(
					pathname.getName().toLowerCase(), 
					".").equals(getKind().toLowerCase())) {
			return true;
		} else {
			return false;
		}
	}

	public interpretorFacade getInterpreter(File pathname) {
		if (!accept(pathname)) {
			throw new IllegalArgumentException(
					pathname.getAbsolutePath()+" is not a "+getKind()+
						" script file.");
		}
		try {
			String interpretorName = 
				pathname.getName().substring(getKind().length() + 1);
			return InterpretorFactory.createInterpretorFacade(interpretorName);
		} catch (Exception x) {
			// Any failure creating the interpreter yields null; run turns null into an
			// IllegalArgumentException.
			return null;
		}
	}

	public Result run(File pathname, Object self, List<Variable> vars) {
		if (pathname.isDirectory()) {
			File[] files;
			// Only accepted files are listed, so subdirectories are never descended into.
			files = pathname.listFiles(this);
			for (int i = 0; i < files.length; i++) {
				try {
					run(files[i], self, vars);
				} catch (Exception x) {
					// The first failing script stops the loop, and later files are not run.
					throw new RuntimeException(x);
				}
			}
			// Results of the individual scripts are dropped; a directory run always returns null.
			return null;
		}
		if (pathname.isFile()) {
			interpretorFacade interpreter = getInterpreter(pathname);
			if (interpreter == null) {
				throw new IllegalArgumentException(
						"Cannot interpret "+getKind()+" file "+
						pathname.getAbsolutePath());
			}
			char[] content;
			content = new char[(int)pathname.length()];
			BufferedReader r;
			try {
				r = new BufferedReader(new FileReader(pathname));
				// The length in bytes bounds the length in chars, and one read may return fewer
				// chars than asked: read to the end and keep only the chars read.
				int length = 0, n;
				while (length < content.length && (n = r.read(content, length, content.length - length)) != -1)
					length += n;
				System.out.println("Running script "+pathname.getName()+
						" using "+interpreter.getClass().getName()+" interpretor.");
				return interpreter.interprete(self, vars, new String(content, 0, length));
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
		throw new IllegalArgumentException(
				"To run a script, you need either a file or a directory (unlike "+
				pathname.getAbsolutePath()+')');
	}

}
