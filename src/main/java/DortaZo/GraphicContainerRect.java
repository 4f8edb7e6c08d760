package DortaZo;

import org.w3c.dom.Element;

/**
 * Adds no behaviour; layout still follows the wrapped element's shape type.
 */
public class GraphicContainerRect extends GraphicContainer {

	public GraphicContainerRect(Element wrappedElement) {
		super(wrappedElement);
	}

	
}
