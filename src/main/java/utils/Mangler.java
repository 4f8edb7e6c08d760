package utils;

/**
 * Makes identifiers out of arbitrary names.
 */
public final class Mangler {

	private Mangler() {
	}

	/**
	 * Each character of name that cannot be part of a Java identifier becomes '_':
	 * mangle("Model_", "My Meta-Model") gives "Model_My_Meta_Model".
	 */
	public static String mangle(String prefix, String name) {
		StringBuffer ret = new StringBuffer(prefix);
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			ret.append(Character.isJavaIdentifierPart(c) ? c : '_');
		}
		return ret.toString();
	}
}
