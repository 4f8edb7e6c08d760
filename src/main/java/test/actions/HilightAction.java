/*
 * Action that remembers the stroke color and width an element had before it was highlighted, and
 * stores both as strings.
 */
package test.actions;

import zenlalin.svg.SVGAction;

public class HilightAction extends SVGAction {
	protected String previousStrokeColor;
	protected String previousStrokeWidth;

	public HilightAction() {
	}
	
	/**
	 * Index 0 is the color and index 1 the width. A null or empty entry leaves that field null, so
	 * toStrings can emit nulls. The array needs at least two entries.
	 */
	public HilightAction(String[] properties) {
		if(properties[0]!=null&&properties[0].length()>0)
			setPreviousStrokeColor(properties[0]);
		if(properties[1]!=null&&properties[1].length()>0)
			setPreviousStrokeWidth(properties[1]);
	}
	
	public String getPreviousStrokeColor() {
	  return previousStrokeColor;
  }
	
	public void setPreviousStrokeColor(String previousStrokeColor) {
	  this.previousStrokeColor = previousStrokeColor;
  }
	
	public String getPreviousStrokeWidth() {
	  return previousStrokeWidth;
  }
	
	public void setPreviousStrokeWidth(String previousStrokeWidth) {
	  this.previousStrokeWidth = previousStrokeWidth;
  }
	
	public String[] toStrings() {
		return new String[] {getPreviousStrokeColor(), getPreviousStrokeWidth()};
	}
}
