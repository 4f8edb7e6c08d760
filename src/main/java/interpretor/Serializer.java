package interpretor;

/**
 * Converts between Java values and the textual form used by the source language.
 */
public interface Serializer
{
	/**
	 * Give the string representation used by the source language for converting a java object into the object
	 * @param S the serialized object
	 * @return the java representation of S
	 */
	public Object deserialize(String S);
	/**
	 * Give the string representation used by the source language for writing this object
	 * @param o the object to serialize
	 * @return the String representing serialization of o
	 */
	public String serialize(Object o);
	public String serializeModelElement(Object me);
	public String serializeBoolean(boolean b);
	public String serializeReal(double r);
	public String serializeString(String s);
	public String serializeInteger(int i);
	/**
	 * Collection methods take the elements as an array and serialize each element in turn, so
	 * nested collections are allowed.
	 */
	public String serializeSet(Object[] set);
	public String serializeBag(Object[] bag);
	public String serializeSequence(Object[] sequence);
	public String serializeOrderedSet(Object[] orderedSet);
}
