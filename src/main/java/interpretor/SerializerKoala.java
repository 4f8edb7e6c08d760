/*
 * Converts Java values to and from the text form used with the Koala interpreter. serialize
 * dispatches on the runtime class to the typed serializeX methods. Scalars are wrapped with
 * ManipString.createSerialization; collections are written as Kind(e1,e2,...), serializing each
 * element recursively. deserialize reverses this by splitting a representation into a type and a
 * value and recursing into collection members. Model elements are not written by value:
 * serializeModelElement stores them in the SelfContainer registry under their unique id, and
 * deserialize looks that id up, so an element must be serialized before its text can be read back.
 */
package interpretor;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.jmi.reflect.RefObject;

import test.model.ModelHelper;

import utils.ManipString;
import utils.SelfContainer;

public class SerializerKoala implements Serializer
{
	/**
	 * Text written for null; deserialize checks for it first and maps it back to null.
	 */
	public static final String Null_Literal = "<nothing>" ;
		
	@SuppressWarnings("unchecked")
	public  Object deserialize(String representation)
	{
		if (representation == null || representation.equals(SerializerKoala.Null_Literal))
			return null;
		String type;
		String value;
		
		// All spaces, tabs and newlines are dropped before the type and value are extracted.
		representation = representation.replace(" ", "");
		representation = representation.replaceAll("\t","");
		representation = representation.replaceAll("\n", "");
		type = ManipString.extractVariableType(representation);
		value = ManipString.extractVariableValue(representation);
		
		// A missing type or value prints a diagnostic for each null part and then falls through to
		// return null; an empty value alone returns null without a message.
		if (type == null || value == null || value.equals(""))
		{
			if (type == null)
			{
				System.err.println("Type uncorrectly formulated in : " + representation);
			}
			if (value == null)
			{
				System.err.println("Value uncorrectly formulated in : " + representation);
			}
		}
		else
		{
			if (type.equals("Boolean"))
			{
				return new Boolean(value);
			}
			else if (type.equals("Double"))
			{
				return new Double(value);
			}
			else if (type.equals("String"))
			{
				return new String(value);
			}
			else if (type.equals("Integer"))
			{
				return new Integer(value);
			}
			else if (type.equals("Object"))
			{
				// Returns the instance that serializeModelElement registered under this id.
				return SelfContainer.getInstance().getSelfByID(value);
			}
			else if (type.equals("Set"))
			{
				// Every collection kind is read back as a plain Object array, so Set, Bag,
				// Sequence and OrderedSet cannot be told apart after deserializing; each element
				// is deserialized recursively.
				List<String> obsName = ManipString.tokenize(value);
				Object [] obs = new Object[obsName.size()];
				for (int i = 0; i < obsName.size(); i++)
				{
					obs[i] = deserialize(obsName.get(i));
				}
				return obs;
			}
			else if (type.equals("Bag"))
			{
				List<String> obsName = ManipString.tokenize(value);
				Object [] obs = new Object[obsName.size()];
				for (int i = 0; i < obsName.size(); i++)
				{
					obs[i] = deserialize(obsName.get(i));
				}
				return obs;
			}
			else if (type.equals("Sequence"))
			{
				List<String> obsName = ManipString.tokenize(value);
				Object [] obs = new Object[obsName.size()];
				for (int i = 0; i < obsName.size(); i++)
				{
					obs[i] = deserialize(obsName.get(i));
				}
				return obs;
			}
			else if (type.equals("OrderedSet"))
			{
				List<String> obsName = ManipString.tokenize(value);
				Object [] obs = new Object[obsName.size()];
				for (int i = 0; i < obsName.size(); i++)
				{
					obs[i] = deserialize(obsName.get(i));
				}
				return obs;
			}
			else
			{
				System.err.println("Unknowing type for " + representation);
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public String serialize(Object o)
	{
		// Float, Short and Byte are widened into the Double and Integer forms, so they read back
		// as Double and Integer.
		if (o instanceof Boolean)
		{
			return serializeBoolean((Boolean)o);
		}
		else if (o instanceof String)
		{
			return serializeString((String) o);
		}
		else if (o instanceof Double)
		{
			return serializeReal((Double) o);
		}
		else if (o instanceof Float)
		{
			return serializeReal((Float)o);
		}
		else if (o instanceof Integer)
		{
			return serializeInteger((Integer)o);
		}
		else if (o instanceof Short)
		{
			return serializeInteger((Short)o);
		}
		else if (o instanceof Byte)
		{
			return serializeInteger((Byte)o);
		}
		else if (o instanceof Collection)
		{
			// The kind follows the interfaces implemented: Set and List together give OrderedSet,
			// Set alone gives Set, List alone gives Sequence, and neither gives Bag. For example,
			// an ArrayList is written as a Sequence and a HashSet as a Set.
			boolean isSet = o instanceof Set;
			boolean isOrdered = o instanceof List;
			if (isSet && isOrdered)
			{
				return serializeOrderedSet(((Collection<Object>)o).toArray());
			}
			else if (isSet && !isOrdered)
			{
				return serializeSet(((Collection<Object>)o).toArray());
			}
			else if (!isSet && isOrdered)
			{
				return serializeSequence(((Collection<Object>)o).toArray());
			}
			else
			{
				return serializeBag(((Collection<Object>)o).toArray());
			}
		}
		else if (o instanceof RefObject)
		{
			return serializeModelElement(o);
		}
		else if (o == null)
		{
			// Null reaches this branch because every instanceof test above is false for null.
			return Null_Literal;
		}
		else
			throw new IllegalArgumentException(o.toString() + " of class " + o.getClass().getName() + " cannot be serialized for Java (Koala) language..."); 
	}
	public String serializeModelElement(Object me)
	{
		// The cast throws ClassCastException for anything that is not a RefObject; serialize calls
		// this only for RefObject values.
		String mofId = ModelHelper.getUniqId((RefObject)me);
		// Registering the element under its id lets a later deserialize of the Object form return
		// this same instance.
		SelfContainer.getInstance().insertSelf(mofId , me);
		return ManipString.createSerialization("Object", mofId);
	}
	public String serializeBoolean(boolean b)
	{
		return ManipString.createSerialization("Boolean" , new Boolean(b).toString());
	}
	public String serializeReal(double r)
	{
		return ManipString.createSerialization("Double" , new Double(r).toString());
	}
	public String serializeString(String s)
	{
		return ManipString.createSerialization("String", s);
	}
	public String serializeInteger(int i)
	{
		return ManipString.createSerialization("Integer",  new Integer(i).toString());
	}
	public String serializeSet(Object[] set)
	{
		// Commas go only between elements. For the integers 1 and 2 this gives Set(, the first
		// serialized integer, a comma, the second, then ). An empty array gives Set().
		String ret = "Set(";
		for (int i = 0; i < set.length; i++)
		{
			if (i != 0)
			{
				ret = ret.concat(",");
			}
			ret = ret.concat(serialize(set[i]));
		}
		ret = ret.concat(")");
		return ret;
		
	}
	public String serializeBag(Object[] bag)
	{
		// Same layout as serializeSet, with the Bag prefix.
		String ret = "Bag(";
		for (int i = 0; i < bag.length; i++)
		{
			if (i != 0)
			{
				ret = ret.concat(",");
			}
			ret = ret.concat(serialize(bag[i]));
		}
		ret = ret.concat(")");
		return ret;
	}
	public String serializeSequence(Object[] sequence)
	{
		// Same layout as serializeSet, with the Sequence prefix.
		String ret = "Sequence(";
		for (int i = 0; i < sequence.length; i++)
		{
			if (i != 0)
			{
				ret = ret.concat(","); 
			}
			ret = ret.concat(serialize(sequence[i]));
		}
		ret = ret.concat(")");
		return ret;
	}
	public String serializeOrderedSet(Object[] orderedSet)
	{
		// Same layout as serializeSet, with the OrderedSet prefix.
		String ret = "OrderedSet(" ;
		for (int i = 0; i < orderedSet.length; i++)
		{
			if (i != 0)
			{
				ret = ret.concat(","); 
			}
			ret = ret.concat(serialize(orderedSet[i]));
		}
		ret = ret.concat(")");
		return ret;
	}
}
