/*
 * Singleton script filter for init scripts. For a regular file it runs the script and makes the
 * output variables the interpreter's environment; for anything else, such as a directory, it just
 * delegates.
 */
package test.languageloading;

import interpretor.Result;
import interpretor.Variable;

import java.io.File;
import java.util.List;

public class InitFileFilterClass extends ScriptFileFilterClass {
	public static final String InitKind="init";
	public static final InitFileFilterClass INSTANCE=new InitFileFilterClass();
	protected InitFileFilterClass() {
		super(InitKind);
	}
        @Override public Result run(File pathname,Object self,List<Variable> vars){
            if (pathname.isFile())
            {
                Result res= super.run(pathname,self,vars);
                if (res!=null)
                    res.getInterpreter().setEnvironment(res.getOutputVars());
                return res;
            }            
             return super.run(pathname, self, vars);
        }
}
