/*
 * Keeps one token of look-ahead over a StringTokenizer. currentBeginWith peeks at the first
 * character of the current token, and getSeveralNumbers consumes numbers from that token onward,
 * then moves to the next token so the caller can peek again.
 */
package garteNex;

import java.util.StringTokenizer;
import java.util.Vector;

class PathStringParser {
    StringTokenizer tokenizer = null;
    String currentToken = null;
    public PathStringParser(StringTokenizer tokenizer) {
        this.tokenizer = tokenizer;
        // The first token is read at once, so currentToken is never null after construction; an
        // empty tokenizer is refused.
        if (this.tokenizer.hasMoreTokens())
            currentToken = this.tokenizer.nextToken();
        else
            throw new RuntimeException("You must not initialise PathStringParser with an empty stringTokenizer");
    }

    public char currentBeginWith() {
        return currentToken.charAt(0);
    }

    public Vector getSeveralNumbers(int n) {
        Vector numbers = new Vector();
        double pos;
        // The first number may carry a one-letter command prefix, removed by retrying on
        // substring(1): "M337" gives 337.0. Later numbers get the same retry but also print a
        // warning.
        try {
            pos = Double.parseDouble(currentToken);
        } catch (NumberFormatException nfe) {
            try {
                pos = Double.parseDouble(currentToken.substring(1));
            } catch (NumberFormatException nfe2) {
                throw new RuntimeException("error in format given to points in path element (d attribute)");
            }
        }
        numbers.add(new Double (pos));
        for (int i=1; i<n; i++) {
            if (tokenizer.hasMoreTokens()) {
                currentToken = tokenizer.nextToken();
                try {
                    pos = Double.parseDouble(currentToken);
                } catch (NumberFormatException nfe) {
                    System.err.println("warning : you try to get " + new Integer(i).toString() + " points, but one of them (not the first) begin with a letter");
                    try {
                        pos = Double.parseDouble(currentToken.substring(1));
                    } catch (NumberFormatException nfe2) {
                        throw new RuntimeException("error in format given to points in path element (d attribute)");
                    }
                }
                numbers.add(new Double (pos));            }
            else
                throw new RuntimeException("Trying to get more number than the tokenizer have (" + new Integer(n).toString() + " numbers and there is only " + new Integer(i).toString());
        }
        // At the end of input currentToken keeps its last value, so callers must stop on
        // hasMoreTokens rather than on the peeked character.
        if (tokenizer.hasMoreTokens())
            currentToken = tokenizer.nextToken();
        return numbers;
    }
    public boolean hasMoreTokens() {
        return tokenizer.hasMoreTokens();
    }

}
