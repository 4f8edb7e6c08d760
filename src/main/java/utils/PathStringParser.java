package utils;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Custom string parser to extract number contains in the value of the <code>d</code> attribute of a <code>path</code> element.
 *
 * 
 */
class PathStringParser {
	/**
	 * currentToken holds the next unconsumed token, or "" when the tokenizer starts empty.
	 */
	StringTokenizer tokenizer = null;
	String currentToken = null;

	/**
	 * Creates a <code>Path</code> string parser from a String tokenizer.
	 * It reads the first token of the parser.
	 * @param tokenizer containing the source we want to parse
	 */
	public PathStringParser(StringTokenizer tokenizer) {
		this.tokenizer = tokenizer;
		if (this.tokenizer.hasMoreTokens()) currentToken = this.tokenizer.nextToken();
		else currentToken = "";
	}

	/**
	 * Returns the first letter of the current token.
	 * The idea of the parser is to separate different number segments by letters.
	 *
	 * @return the first character of the current token.
	 */
	public char currentBeginWith() {
		// An empty token reports ' ', so no command letter is seen.
		if (currentToken.length()>0)
			return currentToken.charAt(0);
		else return ' ';
	}

	/**
	 * Returns a vector containing the n next numbers of the parser.
	 * This method is used to computes some given segments without roughness in the value of the <code>d</code> attribute.
	 *
	 * @param n the numbers of parameters who are needed.
	 * @return a vector containing the n parameters required.
	 */
	public Vector getSeveralNumbers(int n) {
		Vector numbers = new Vector();
		double pos;

		// the first number of the sequence may begin with a letter
		// (the segment command), which is skipped in that case
		try {
			// The first token may carry one command letter; "M10" gives 10.0.
			pos = Double.parseDouble(currentToken);
		}
		catch (NumberFormatException e) {
			try {
				// suppress the character to be able to read the numbers
				pos = Double.parseDouble(currentToken.substring(1));
			}
			catch (NumberFormatException e2) {
				throw new RuntimeException("error in format given to points in path element (d attribute)");
			}
		}

		numbers.add(new Double(pos));

		// There is an error in parsing if the segment has less numbers than excepted.
		for (int i=1;i<n;i++){
			// Throws when fewer than n tokens remain; i is the count already read.
			if (!tokenizer.hasMoreTokens())
				throw new RuntimeException("Trying to get more number than the tokenizer have (" + new Integer(n).toString() + " numbers and there is only " + new Integer(i).toString());
			currentToken = tokenizer.nextToken();
			try {
				pos = Double.parseDouble(currentToken);
			}
			catch (NumberFormatException e) {
				// A later token with a letter is still accepted, with a warning.
				System.err.println("warning : you try to get "+new Integer(i).toString()+" points, but one of them (not the first) begin with a letter");
				try {
					pos = Double.parseDouble(currentToken.substring(1));
				}
				catch (NumberFormatException e2) {
					throw new RuntimeException("error in format given to points in path element (d attribute)");
				}
			}
			numbers.add(new Double(pos));
		}
		// Advances so the next segment starts on its own token. With tokens "M10","20","L30",
		// getSeveralNumbers(2) gives [10, 20] and leaves "L30" current.
		if (tokenizer.hasMoreTokens()) currentToken = tokenizer.nextToken();
		return numbers;
	}

	/**
	 * This method indicates whether there is still tokens which haven't been walked through (in order to get more number segments).
	 * It an exact equivalent to the <code>tokenizer.hasMoreToken()</code> method.
	 * @return <code>true</code> if there is still non-analyzed tokens.
	 */
	public boolean hasMoreTokens() {
		return tokenizer.hasMoreTokens();
	}


}
