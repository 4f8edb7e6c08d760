package utils;

import zenlalin.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utils methods String (search, extract, generate...)
 *
 */
public class ManipString {

	/**
	 * This method extract the value of a particular language in the value of a HTML attribute.
	 * All attributes take the form : { Language......... | ......... } where the dots represent some code in the language language.
	 * It removes the language tag and the braces, and replaces the '|' separator, tabs and newlines by spaces.
	 *
	 * @param s the full attribute value
	 * @param languageName the name of the language (<Java>, <Jess>...)
	 * @return a String containing the wanted value, or null if the attribute value is not correctly formed, or if it doesn't contain the <languageName> tags.
	 */
	public static String extractCode(String s, String languageName) {
		String ret = null;
		// String.matches tests the whole value, so it must start with '{', contain '|' and end
		// with '}'. With (?s) '.' also matches line terminators, so the code may span lines.
		if ( s.matches("(?s)\\{.*\\|.*\\}") && s.contains(languageName)) {
			// Strips the outer braces; "{Java|x=1;}" becomes "Java|x=1;".
			if ( s.charAt(0) == '{') { s = s.substring(1, s.length() - 1); }
			if ( s.charAt(s.length() - 1) == '{') { s = s.substring(0,s.length()-2); }
			s = s.replace('|',' ');
			s = s.replaceAll("\t", " ");
			s = s.replaceAll("\n", " ");
			// The separator becomes a space before the language name is removed, so "{Java|x=1;}"
			// gives " x=1;". replaceAll reads languageName as a regex, so characters such as '.'
			// or '+' in it act as pattern syntax.
			ret = s.replaceAll(languageName, "");
		}
		else {
			// Both messages can print for one value; the result stays null in either case.
			if ( !(s.contains(languageName)) ) { System.err.println("Attribute value : " + s + " don't contain " + languageName + "."); }

			if ( !(s.matches("(?s)\\{.*\\|.*\\}")) ) { System.err.println("Attribute value : " + s + " is not correctly formed"); }
		}
		return ret;
	}

	/**
	 * Find the first language in an attribute value.
	 * An attribute value is composed by a list of languages, each with its description of the behaviour where it applies.
	 *
	 * @param s an attribute value
	 * @return the name of the first language, or <code>null</code> if the attribute value is not correctly formed.
	 */
	public static String extractLanguage(String s) {

		// s should be a sequence of one or more sequences of the form
		// { LANGUAGENAME | DESCRIPTION }
		// split those terms, to remove the whitespace and to keep
		// the terms of several languages (language "and")
		if (s.matches("(?s)\\{.*\\|.*\\}")) {
			String ret = s;
			int pos = 0;
			// Skips leading braces, bars and whitespace so pos lands on the first character of the
			// language name.
			while((ret.charAt(pos) == '{')||(ret.charAt(pos) == '|')||(ret.charAt(pos) == ' ')||(ret.charAt(pos) == '\t')||(ret.charAt(pos) == '\n')||pos == s.length()-1){
				pos++;
			}
			if(pos != s.length()-1){
				// The end index drops the closing '}' along with the skipped prefix.
				ret = ret.substring(pos, s.length()-1);
				pos = 0;
				// The first '|' ends the language name.
				while((ret.charAt(pos) != '|')||pos == ret.length()){
					pos++;
				}
				if(pos != ret.length()){
					// Only the name before the separator is kept, with all whitespace removed; "{
					// Java | x=1; }" gives "Java".
					ret = ret.substring(0, pos);
					ret = ret.replace(" ","");
					ret = ret.replaceAll("\t","");
					ret = ret.replaceAll("\n", "");
				}
				else ret = null;
			}
			return ret;
		}
		else {
			System.err.println("Attribute value : " + s + " is not correctly formed");
			return null;
		}
	}

	/**
	 * Extract the variable value of a variable serialization.
	 * If this serialization is correct, i.e. contains VariableType( VariableValue ), then this method extract the VariableValue, and gives it.
	 * Otherwise, the variable serialization is simply returned.
	 * @param s the variable serialization
	 * @return the variable value if the serialization is correct, or the serialization if not following the scheme.
	 */
	public static String extractVariableValue(String s) {
		String ret = null;
		// The value must end with ')'; otherwise the input is returned unchanged.
		if (s.matches(".*\\(.*\\)")){
			ret = s;
			int pos = 0;
			// Stops at the first '(', so a nested value "Set(String(a))" gives "String(a)".
			while(ret.charAt(pos) != '('){
				pos++;
			}
			ret = ret.substring(pos+1,ret.length()-1);
			// Whitespace inside the value is removed too; "String( a b )" gives "ab".
			ret = ret.replace(" ","");
			ret = ret.replaceAll("\t","");
			ret = ret.replaceAll("\n", "");
		}
		else {
			ret = s;
		}

		return ret;
	}

	/**
	 * Extract the variable type of a variable serialization.
	 * Variables in D²PfUI format occurs in two ways : serialized form and simple value.
	 * If the variable is serialized, it takes the form VariableType(VariableValue, MimeType) otherwise it is simply a VariableValue.
	 * This method separates this two terms, and returns the first one.
	 * If the variable is not a correct serialization (simple variable value for example), it returns a null reference.
	 * @param s the variable serialization
	 * @return the variable type, or <code>null</code> if the variable is not serialized.
	 */
	public static String extractVariableType(String s) {
		String ret = null;
		if (s.matches(".*\\(.*\\)")){
			ret = s;
			int pos = 0;
			// The first '(' ends the type, so "Set(String(a))" gives "Set".
			while(ret.charAt(pos) != '('){
				pos++;
			}
			ret = ret.substring(0,pos);
			ret = ret.replace(" ","");
			ret = ret.replaceAll("\t","");
			ret = ret.replaceAll("\n","");
		}
		else {
			System.err.println("Variable "+s+" is not correctly formulate.");
		}
		return ret;
	}

	/**
	 * Creates a serialization of a value.
	 * A variable is serialized in D²PfUI format as <code>var_serial = Type(value, mime)</code>.
	 * This method concatenate the <code>type</code> argument with the <code>value</code> argument if the type is not <code>String</code>.
	 * If not, it simply returns the <code>value</code> argument.
	 * @param type the type to use for the serialization
	 * @param value the value we want to serialize
	 * @return the serialized value
	 */
	public static String createSerialization(String type, String value) {
		String ret = null;
		// A null type or "String" leaves the value unwrapped: ("Integer", "5") gives "Integer(5)",
		// while ("String", "5") gives "5".
		if (type==null||type.equals("String")) {
			ret = value;
		}
		else {
			ret = type.concat("(").concat(value).concat(")");
		}
		return ret;
	}

	/**
	 * Supresses the comments in an template id.
	 * An id is composed of the source ID and a subsequent comment, separated by an underscore.
	 * This method cuts the string at the last occurrence of '_' to supress the comment.
	 * If there is no comment, the string is returned.
	 * @param id the id we want to remove the comment
	 * @return the actual id of the element
	 */
	public static String formatId(String id) {
		// The greedy ".*_" removes everything up to and including the last underscore;
		// "btn_ok_main" gives "main".
		if(id.contains("_")) id=id.replaceAll(".*_","");
		return id;
	}

	/**
	 * Checks if a serialization of a variable is well formed.
	 * The serialization is well formed if it looks like <code>var_ + id </code> where <id> is the ID of a variable.
	 * @param varser the serialization of the variable
	 * @param id the ID of the variable
	 * @return true if the ID of the serialization corresponds to the id parameter
	 */
	public static boolean isWellformed(String varser, String id) {
		boolean b = false;
		// An exact, case-sensitive match; id "12" matches only "var_12".
		if (varser.equals("var_".concat(id))) {
			b = true;
		}
		return b;
	}

	/**
	 * Search for the last statement of a behavior code.
	 * Behaviors are sequences of statements, which are separated by ';'.
	 * If s does not contain any statement separator, null is returned.
	 * Else, the last statment of the behaviour is returned.
	 * @param s the full behaviour
	 * @return the last statement of the behaviour, or <code>null</code> if such a statement does not exists.
	 */
	public static String searchLastStatement(String s) {
		int l = s.length();
		// s must be non-empty. A trailing ';' is dropped first so it is not taken as the
		// separator; "a=1;b=2;" gives "b=2".
		if(s.charAt(l-1) == ';'){
			s = s.substring(0,l-1);
			l--;
		}
		int pos = l-1;
		char current = s.charAt(pos);
		// Scans backwards to the last ';' or to index 0.
		while ((current != ';')&&(pos > 0)) {
			pos--;
			current = s.charAt(pos);
		}
		// A separator at index 0 counts as none, so a single statement such as "a=1;" gives null.
		if(pos > 0){
			s = s.substring(pos+1,l);
			s = s.replace(" ","");
			s = s.replaceAll("\t","");
			s = s.replaceAll("\n","");
		}
		else s = null;
		return s;
	}

	/**
	 * Tokenize a string containing comas.
	 * The goal of this method is to separate the words (each word is comprise between two  ',')
	 * Comas inside parentheses do not separate words.
	 * @param source the sequence we want to tokenize.
	 * @return a <code>List</code> containing the differents substrings between the comas of the <code>source</code>.
	 */
	public static List<String> tokenize(String source) {
		List<String> ret = new ArrayList<String>();
		// nv counts open parentheses, and commas split only at depth zero; "a,f(b,c),d" gives
		// ["a", "f(b,c)", "d"].
		int nv = 0;
		int pos = 0;
		int beforeToken = 0;
		// charAt(0) runs before any length check, so source must be non-empty.
		do {
			char c = source.charAt(pos);
			switch(c) {
				case '(':
					nv++;
					break;
				case ')':
					nv--;
					break;
				case ',':
					if(nv == 0) {
						ret.add(source.substring(beforeToken, pos));
						beforeToken = pos + 1;
					}
					break;
				default:
					break;
			}
			pos++;
		} while (pos<source.length());
		// Adds the text after the last split comma. A trailing comma yields an empty last token,
		// and tokens are not trimmed.
		ret.add(source.substring(beforeToken, pos));
		return ret;
	}

	/**
	 * Generate a MindXpr structure from a group of other MindXpr structures.
	 * In fact, it only surrounds with a Set( ... ) expression the term returned
	 *
	 * @param c0 container of contained C
	 * @param contained contained elements in C0
	 * @return the Set structure, or "Set(Set(Set(String(null), Boolean(false))))" if this structure is empty
	 */
	public static String generateSet(Component c0, Collection<Component> contained) {
		// One "Set(...)" per non-null component, holding "Set(String(name),value)" pairs; one
		// component with pair {"x", "Integer(1)"} gives "Set(Set(Set(String(x),Integer(1))))".
		String ret = "Set(";
		int i = 0;

		/* For all the elements contained in the container c0 */
		for (Component cont : contained) {
            if (cont != null) {
                i++;
                List<String[]> P = DomFinding.domFindVariables(cont.getWrappedElement());
                String temp = "Set(";
                int j = 0;

                for (String[] element : P) {
                    temp = temp.concat("Set(String(").concat(element[0]).concat("),").concat(element[1]).concat(")");
                    if (j != P.size() - 1) {
                        temp = temp.concat(",");
                    }
                    j++;
                }
                temp = temp.concat(")");
                if (i != 1) {
                    ret = ret.concat(",");
                }
                ret = ret.concat(temp);
            }
		}
		ret = ret.concat(")");
		// Loops because removing one empty set can expose another. A component with no variables
		// gives "Set(Set())", then "Set()", then "".
		while(ret.contains("Set()")){
			if(ret.contains(",Set()")){
				ret = ret.replace(",Set()","");
			}
			if(ret.contains("Set(),")){
				ret = ret.replace("Set(),","");
			}
			if(ret.contains("Set()")){
				ret = ret.replace("Set()", "");
			}
		}
		// An all-empty result falls back to this fixed default.
		if(ret.equals("")) {
			ret="Set(Set(Set(String(null), Boolean(false))))";
		}
		return ret;
	}
}
