package utils;

import java.util.ArrayList;

/**
 * The parser is designed to work on strings. It implements some Basic functions used to extract something from a source string
 *
 * 
 */
public class Parser {
	/**
	 * from marks the start of the pending token and to the scan position; the jump methods never
	 * move to past toParse.length().
	 */
	String toParse;
	int from = 0;
	int to = 0;

	/**
	 * Creates a new <code>Parser</code> to work on the source <code>toParse</code>.
	 * @param toParse the source of the Parser
	 */
	public Parser(String toParse) {
		this.toParse = toParse;
	}

	/**
	 * Only the first character of each entry is compared; every entry must be a non-empty String.
	 */
	private boolean charEqual(char compared, Object []c) {
		for(int i = 0;i<c.length;i++){
			if(compared == ((String)c[i]).charAt(0)) return true;
		}
		return false;
	}

	/**
	 * Jumps all the characters following the current <code>to</code> index as long as they are equals to <code>toJump</code>.
	 * @param toJump the char to jump
	 * @see Parser#jumpAll(String[])
	 */
	public void jumpAll(String toJump) {
		ArrayList l = new ArrayList();
		l.add(toJump);
		// Wraps the single string so both overloads share one scan.
		jumpAll((String[])l.toArray(new String[0]));
	}

	/**
	 * Looks after all in the array <code>toJump</code> as long as they are equals to the current char.
	 * @param toJump the array containing the strings to jump
	 */
	public void jumpAll(String[] toJump) {
		while((to < toParse.length())&&(charEqual(toParse.charAt(to),toJump))) to++;
	}

	/**
	 * Jumps to the first occurrence of the char <code>after</code> after the current <code>index</code> and places the index after this occurrence.
	 * @param after the char we want to skip
	 * @see Parser#jumpToChar(String)
	 */
	public void jumpAfterChar(String after) {
		ArrayList l = new ArrayList();
		l.add(after);
		jumpAfterChar(l.toArray());
	}

	/**
	 * Jumps to the first occurrence of a string in the array <code>after</code> after the current <code>index</code> and places the index after this occurrence.
	 * @param after the char we want to skip
	 * @see Parser#jumpToChar(Object[])
	 */
	public void jumpAfterChar(Object []after) {
		while((to < toParse.length())&&(!charEqual(toParse.charAt(to),after))) to++;
		// Steps past the match. If there is none, to stays at the end.
		if (to < toParse.length()) to++;
	}

	/**
	 * Looks for the first occurrence of the char<code>after</code> after the current <code>index</code> but places the index on this occurrence.
	 * @param after the char we are looking for
	 * @see Parser#jumpToChar(Object[])
	 */
	public void jumpToChar(String after) {
		ArrayList l = new ArrayList();
		l.add(after);
		jumpToChar(l.toArray());
	}

	/**
	 * Looks for the first occurrence of a char of the array <code>after</code> after the current <code>index</code> but places the index on this occurrence.
	 * @param after an array containing the strings we are looking for.
	 */
	public void jumpToChar(Object []after) {
		while((to < toParse.length())&&(!charEqual(toParse.charAt(to),after))) to++;
	}

	/**
	 * Places the current index at the end of the string.
	 */
	public void jumpToEnd() {
		to = toParse.length();
	}

	/**
	 * Returns true if the index reached the end of the string, i.e. to == toParse.length().
	 * @return <code>true</code> if the index reached the end of ths string.
	 */
	public boolean endReached() {
		if (to == toParse.length()) return true;
		return false;
	}

	/**
	 * Returns the substring between the <code>from</code> index and the current <code>to</code> index.
	 * This correspond to the <code>to</code> index monitored.
	 * In order to avoid this new token to be encountered again, <code>from</code> is placed at the same place than <code>to</code>.
	 * @return the chain between the two indexes
	 */
	public String nextToken() {
		// Returns the text from from up to, but not including, to; an empty string when they are
		// equal.
		String res = toParse.substring(from,to);
		startNewToken();
		return res;
	}

	/**
	 * Places the index <code>from</code> at the same place than <code>to</code>.
	 */
	public void startNewToken() {
		from = to;
	}

	/**
	 * Places the <code>from</code> and <code>to</code> indexes at the <code>i</code> index.
	 * @param i the position of the new token.
	 */
	public void startNewToken(int i) {
		from = i;
		to = i;
	}

	/**
	 * Returns the char at the current <code>to</code> position.
	 * @return the char at the current <code>to</code> position
	 */
	public char currentChar() {
		// Throws once endReached() is true, so test that first.
		return toParse.charAt(to);
	}

	/**
	 * Resets the position of the indexes, i.e. places the indexes at the 0 position.
	 */
	public void reset() {
		from = 0;
		to = 0;
	}
}
