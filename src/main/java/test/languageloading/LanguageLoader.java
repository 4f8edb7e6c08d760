/*
 * Builds a Language from a directory. loadLanguage collects SVG templates with optional icons,
 * adds the directory's jars to the class path, resets the interpreters and runs the init scripts
 * with a languageDir variable. It then finds the empty scene, falling back to a bundled resource.
 */
package test.languageloading;

import interpretor.InterpretorFactory;
import interpretor.Variable;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import test.GUI.GUI;
import test.templates.SVGFileTemplate;

import utils.ClassPathHacker;
import utils.Directories;

public class LanguageLoader {
	public static final LanguageLoader INSTANCE=new LanguageLoader();
        public static final String SVGSceneFileName="empty.svg";
        public static final String SVGTemplateFilter=".svg".toLowerCase();
        public static final String SVGIconTemplateFilter="_icon.svg".toLowerCase();
       

	/**
	 * Accepts regular files ending in .svg in any letter case, except the scene file (matched
	 * case-sensitively) and icon files ending in _icon.svg.
	 */
	public static final FileFilter SvgFileFilter=new FileFilter() {
		public boolean accept(File pathname) {
			if (pathname.getName().equals(LanguageLoader.SVGSceneFileName) ||
               !pathname.isFile()
             ) return false;
            if (!pathname.getName().toLowerCase().endsWith(LanguageLoader.SVGTemplateFilter)) return false;
            if (pathname.getName().toLowerCase().endsWith(LanguageLoader.SVGIconTemplateFilter)) return false;
            return true;
		}
	};
	
	public static FilenameFilter JarFilter=new FilenameFilter(){
   		public boolean accept(File dir, String name) {
    		return name.endsWith(".jar");
   		}
  	};
    
        private LanguageLoader(){
        }

	public static final String languageDirVar="languageDir";
	
	
	public Language loadLanguage(final File directory) throws IOException {
		// listFiles returns null when the path is not a readable directory, and files.length then
		// throws NullPointerException.
		final File[] files=directory.listFiles(SvgFileFilter);
                ArrayList ret=new ArrayList(files.length);
		for (int i=0;i<files.length;i++)
		{
			String name=files[i].getName();
			// Example: door.svg gives the name door and the icon door_icon.svg, left null if it is
			// missing; a file named just .svg has no name and is skipped.
			if (name.length()>SVGTemplateFilter.length()){
				name=name.substring(0,name.length()-SVGTemplateFilter.length());
                                File icon=new File(directory,name+SVGIconTemplateFilter);
                                if (!icon.exists()) icon=null;
                                ret.add(new SVGFileTemplate(name, files[i],icon));
                        }
		}
		final File jarFiles[]=directory.listFiles(JarFilter);
		for (int i=0;i<jarFiles.length;i++)
		{
			ClassPathHacker.addFile(jarFiles[i]); 
		}
		 // The interpreters are reset after the jars are added and before the init scripts run.
		 InterpretorFactory.resetInterpreters();
		 List<Variable> vars=new ArrayList<Variable>(1);
		  // Bound to the directory's absolute path and visible to the init scripts as languageDir.
		  vars.add(new Variable() {
			  
			  public String getName() {return languageDirVar;}
			  public Object getValue() {return directory.getAbsolutePath();}
		  }
		  );
		
		  // The directory itself is passed; InitFileFilterClass hands anything that is not a file
		  // straight to ScriptFileFilterClass.
		  InitFileFilterClass.INSTANCE.run(directory,null,vars);
                  
                  URL url=null;
                  File emptyFile=new File(directory, "empty.svg");
                  if (emptyFile.isFile() && emptyFile.canRead())
                  {
                      try {
                          url=emptyFile.toURL();
                      } catch (MalformedURLException e){ e.printStackTrace();}
                  } 
                  if (url==null){ //not found in the directory
                      // Looked up relative to the GUI class when the directory has no readable
                      // empty.svg.
                      url=Directories.getResource("/resources/empty.svg",new Class[]{GUI.class});
                      System.out.println(" Empty scene not found in language directory (empty.svg); using "+url.getFile());
                  }

	return new Language((SVGFileTemplate[]) ret.toArray(new SVGFileTemplate[ret.size()]),url);
	}
}
