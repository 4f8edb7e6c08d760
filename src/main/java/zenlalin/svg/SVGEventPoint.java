package zenlalin.svg;

import zenlalin.Component;
import zenlalin.EventPoint;
import zenlalin.EventPointFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGDefsElement;

/**
 * An event point listens on its attached element to the action events of the types it names.
 * Capturing points see an event before the consumer's action interface does; the others see it
 * as it bubbles up from the consumer.
 */
public abstract class SVGEventPoint implements EventPoint
{
	protected static Factory factory;

	/**
	 * Event points are built from the event-point attribute, as components are from the component
	 * attribute.
	 */
	public static EventPointFactory getFactory()
	{
		if (factory == null)
			factory = new Factory();
		return factory;
	}

	protected Element attachedElement;
	protected Object eventGroup;

	/**
	 * Hands the events to handleEvent, unless the event stopped propagating within this point's
	 * group.
	 */
	protected EventListener filter = new EventListener()
	{
		public void handleEvent(Event event)
		{
			if (event instanceof SVGActionEvent && ((SVGActionEvent) event).isPropagationStopped(getEventGroup()))
				return;
			SVGEventPoint.this.handleEvent(event);
		}
	};

	protected SVGEventPoint(Element attachedElement, Object eventGroup, boolean useCapture)
	{
		this.attachedElement = attachedElement;
		this.eventGroup = eventGroup;
		String[] types = getEventTypes();
		for (int t = 0; t < types.length; t++)
			((EventTarget) attachedElement).addEventListener(types[t], filter, useCapture);
	}

	public Element getAttachedElement()
	{
		return attachedElement;
	}

	public Object getEventGroup()
	{
		return eventGroup;
	}

	public abstract String[] getEventTypes();

	/**
	 * Reads "class arg ..., class arg ..." entries: a point class followed by string arguments,
	 * given to its (Element, String[]) constructor, or to its (Element) constructor when there are
	 * none.
	 */
	protected static class Factory implements EventPointFactory
	{
		/**
		 * Cleared whenever the canvas starts a GVT build, like the component cache.
		 */
		protected Hashtable pointMap = new Hashtable();

		protected Factory()
		{
			SVGScene.getInstance().getCanvas().addGVTTreeBuilderListener(new GVTTreeBuilderAdapter()
			{
				public void gvtBuildStarted(GVTTreeBuilderEvent event)
				{
					pointMap.clear();
				}
			});
		}

		public EventPoint newEventPoint(Element element)
		{
			// An element already visited keeps its points, and its children are not revisited.
			if (pointMap.containsKey(element))
				return pointMap.get(element) instanceof EventPoint ? (EventPoint) pointMap.get(element) : null;
			if (element instanceof SVGDefsElement)
				return null;

			EventPoint first = null;
			Attr attr = element.getAttributeNodeNS(Component.NAMESPACE_URI, EventPoint.EVENT_POINT_ATTR);
			if (attr != null)
			{
				StringTokenizer pointTokenizer = new StringTokenizer(attr.getValue().trim(), ",");
				while (pointTokenizer.hasMoreTokens())
				{
					StringTokenizer tokenizer = new StringTokenizer(pointTokenizer.nextToken().trim(), " ");
					String className = tokenizer.nextToken();
					String[] arguments = new String[tokenizer.countTokens()];
					for (int a = 0; a < arguments.length; a++)
						arguments[a] = tokenizer.nextToken();
					try
					{
						Class klass = Class.forName(className, false, SVGEventPoint.class.getClassLoader());
						EventPoint point;
						if (arguments.length != 0)
							point = (EventPoint) klass.getConstructor(Element.class, String[].class).newInstance(element, arguments);
						else
							point = (EventPoint) klass.getConstructor(Element.class).newInstance(element);
						if (first == null)
							first = point;
					}
					catch (ClassNotFoundException e)
					{
						System.err.println("Event point not created since its specified class " + className + " was not found");
					}
					catch (NoSuchMethodException e)
					{
						System.err.println("Event point not created since its specified constructor does not exist within class " + className);
					}
					catch (InstantiationException e)
					{
						e.printStackTrace();
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
					catch (InvocationTargetException e)
					{
						e.printStackTrace();
					}
					catch (ClassCastException e)
					{
						e.printStackTrace();
					}
				}
			}
			pointMap.put(element, first == null ? Boolean.FALSE : first);

			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			{
				if (node.getNodeType() == Node.ELEMENT_NODE)
					newEventPoint((Element) node);
			}
			return first;
		}
	}
}
