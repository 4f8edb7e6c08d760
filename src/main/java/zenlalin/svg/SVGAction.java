package zenlalin.svg;

import zenlalin.Action;

/**
 * An action carrying an optional user data object. Subclasses give their parameters through
 * toStrings, and read them back through a String[] constructor.
 */
public abstract class SVGAction implements Action
{
	protected Object data;

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}
}
