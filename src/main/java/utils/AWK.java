package utils;

import java.util.regex.Pattern;

/**
 * Field functions on strings, in the manner of awk. Separators are literal text, not patterns.
 */
public final class AWK {

	private AWK() {
	}

	/**
	 * @return s with every occurrence of from replaced by to
	 */
	public static String replace(String s, String from, String to) {
		return s.replace(from, to);
	}

	/**
	 * Empty fields are kept: "A::B" gives {"A", "B"}, "A" gives {"A"}.
	 * @return the fields of s between the separators
	 */
	public static String[] split(String s, String separator) {
		return s.split(Pattern.quote(separator), -1);
	}

	/**
	 * @return the text after the last separator, or s when there is none: "a.b.C" gives "C"
	 */
	public static String lastFieldOf(String s, String separator) {
		int i = s.lastIndexOf(separator);
		return i < 0 ? s : s.substring(i + separator.length());
	}

	/**
	 * @return the text before the last separator, or "" when there is none: "init.java" gives "init"
	 */
	public static String eliminateLastFieldOf(String s, String separator) {
		int i = s.lastIndexOf(separator);
		return i < 0 ? "" : s.substring(0, i);
	}

	/**
	 * @return the text before the first separator, or s when there is none
	 */
	public static String firstFieldOf(String s, String separator) {
		int i = s.indexOf(separator);
		return i < 0 ? s : s.substring(0, i);
	}

	/**
	 * @return the text after the first separator, or "" when there is none
	 */
	public static String eliminateFirstFieldOf(String s, String separator) {
		int i = s.indexOf(separator);
		return i < 0 ? "" : s.substring(i + separator.length());
	}
}
