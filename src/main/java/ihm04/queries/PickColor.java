package ihm04.queries;

import zenlalin.Query;

/**
 * The fill colour and opacity of a component, as SVG text.
 */
public class PickColor implements Query {
	protected String color = "black";
	protected String alpha = "1";

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}
}
