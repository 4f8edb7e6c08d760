/*
 * Selection action wrapping a HilightAction that holds the element's previous stroke. It also
 * tracks the previous selection, whether the element is part of a multiple selection, and an order
 * number.
 */
package test.actions;

import zenlalin.Component;
import zenlalin.svg.SVGAction;

public class SelectAction extends SVGAction {

	protected final HilightAction hilight;
  protected Component previousSelection;
	protected boolean partOfMultipleSelection;
	protected int order;

  public SelectAction() {
    hilight=new HilightAction();
  }

	/**
	 * A null or empty array gives a highlight with no previous stroke values, and any other array
	 * is passed on as the highlight's color and width.
	 */
	public SelectAction(String[] properties) {
		if(properties!=null&&properties.length>0)
			hilight=new HilightAction(properties);
		else
			hilight=new HilightAction();
	}
	
	public HilightAction getHilight() {
	  return hilight;
  }
	
	public Component getPreviousSelection() {
	  return previousSelection;
  }
	
	public void setPreviousSelection(Component previousSelection) {
	  this.previousSelection = previousSelection;
  }
	
	public boolean isPartOfMultipleSelection() {
	  return partOfMultipleSelection;
  }
	
	public void setPartOfMultipleSelection(boolean partOfMultipleSelection) {
	  this.partOfMultipleSelection = partOfMultipleSelection;
  }

	public int getOrder() {
	  return order;
  }

	public void setOrder(int order) {
	  this.order = order;
  }

	/**
	 * Only the highlight's two strings are serialized, so the previous selection, the
	 * multiple-selection flag and the order are not part of this form.
	 */
	public String[] toStrings() {
		return hilight.toStrings();
	}
}
