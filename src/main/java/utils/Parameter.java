package utils;

/**
 * An auxiliary class to simply manage the dpi:parameter values.
 * It only retains three strings : the name of the property, the value of this property, and the name of the interface which describes this property.
 * 
 */
class Parameter {
	/**
	 * All three fields stay null until their setters run.
	 */
	String interfaceStr = null;
	String propertyName = null;
	String value = null;
	
	/**
	 * Returns a <code>Parameter</code> from the string rasterizedValue.
	 * If this string is not a valid form ("package.Interface(propertyName, value)"), then a <code>RuntimeException</code> is thrown
	 * @param rasterizedValue the string to process
	 * @return the <code>Parameter</code> object which represents this string
	 */
	public static Parameter instanceFromStr(String rasterizedValue) {
		// "pkg.I(name, 3)" becomes "pkg.I%name%3%". split drops the trailing empty string, leaving
		// three parts.
		String strToScan = AWK.replace(AWK.replace(AWK.replace(AWK.replace(rasterizedValue," ","")	// remove the blanks
			,"(","%")															// and the parenthesis
			,")","%"),",","%").trim();											// and the commas
		String[] strList = strToScan.split("%");								// and now we divide on the '%'
		for (int i=0;i<strList.length;i++)
			System.out.println(new Integer(i).toString()+" : '"+strList[i]+"'");
		// Exactly three parts are required. A value with its own parentheses or commas, such as
		// "pkg.I(name,Integer(3))", splits into four parts and throws.
		if (strList.length!=3) throw new RuntimeException("String found as dpi:parameter in wrong format\nformat : 'package.Interface(propertyName, value)'");
		String interfaceStr = strList[0];
		String propertyName = strList[1];
		String value = strList[2];
		Parameter param = new Parameter();
		param.setInterfaceStr(interfaceStr);
		param.setPropertyName(propertyName);
		param.setValue(value);
		return param;
	}
	
	/**
	 * Returns the representation of a <code>Parameter</code> object.
	 * The representation is 'interfaceStr(propertyName, value)'.
	 * Of course, all the attributes of this object should be non null, else a <code>RuntimeException</code> is thrown.
	 * @return the representation of a <code>Parameter</code> object
	 */
	public String getStringValue() {
		// All three fields must be set. The ", " added here is stripped again by instanceFromStr,
		// so the output parses back to the same fields.
		if (interfaceStr!= null && propertyName!=null && value!=null)
			return interfaceStr+"("+propertyName+", "+value+")";
		else
			throw new RuntimeException("You tried to compute the string of a dpi:parameter since all the values are not set");
	}
	
	/**
	 * @return the path and name of the interface.
	 */
	public String getInterfaceStr() {
		return interfaceStr;
	}
	
	/**
	 * Sets the interface name.
	 * @param interfaceStr The string representing the interface and package
	 */
	public void setInterfaceStr(String interfaceStr) {
		this.interfaceStr = interfaceStr;
	}
	
	/**
	 * @return the <code>propertyName</code> name of the interface.
	 */
	public String getPropertyName() {
		return propertyName;
	}
	
	/**
	 * Sets the property name.
	 * @param propertyName The string representing the property name.
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	/**
	 * @return The serialized value of this property
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Sets the serialized value.
	 * @param value the serialized value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
}
