/*
 * Action that carries the file to save to.
 */
package test.actions;

import zenlalin.svg.SVGAction;

import java.io.File;

public class SaveAction extends SVGAction {
	protected File file;

	public SaveAction() {
	}

	public SaveAction(File file) {
		this();
		setFile(file);
	}
	
	public SaveAction(String file) {
		this(new File(file));
	}
	
	public SaveAction(String[] properties) {
		this(properties[0]);
	}

	public File getFile() {
	  return file;
  }

	/**
	 * Also hands the file to setData, so the inherited data and this field stay the same object.
	 */
	public void setFile(File file) {
	  this.file = file;
	  setData(this.file);
  }
	
	public String[] toStrings() {
		// Stores the absolute path, so reading it back through the String[] constructor gives an
		// absolute File.
		return new String[] {getFile().getAbsolutePath()};
	}
}
