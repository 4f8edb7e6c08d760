/*
 * Parses a path data string of move and smooth-curve commands into SubLine objects, reading its
 * tokens through PathStringParser. Commas become spaces first, so "M337, 499" splits into "M337"
 * and "499", and the parser strips the letter from the first number.
 */
package garteNex;

import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import utils.AWK;

public class ClassTester {
    public void setPathString(String d) {
        LinkedList newList = new LinkedList();
        d = AWK.replace(d, ",", " ");
        PathStringParser tk = new PathStringParser(new StringTokenizer(d, " "));
        char prefix = tk.currentBeginWith();
        while (tk.hasMoreTokens()) {
            // A token starting with a digit keeps the previous command, so extra coordinate groups
            // repeat it.
            if (!Character.isDigit(tk.currentBeginWith()))
                prefix = tk.currentBeginWith();
            switch (prefix) {
                case 'm' :
                case 'M' :
                    {
                        Vector list = tk.getSeveralNumbers(2);
                        // Two numbers give a point with no handle.
                        newList.add(new SubLine(new Point2D.Double(((Double)list.get(0)).doubleValue(), ((Double)list.get(1)).doubleValue()), null, null));
                        break;
                    }
                case 's' :
                case 'S' :
                    {
                        Vector list = tk.getSeveralNumbers(4);
                        // Of the four numbers, the first pair is the handle and the second pair is
                        // the point: in the test string 449,359 is the handle and 415,242 is the
                        // point.
                        newList.add(new SubLine(new Point2D.Double(((Double)list.get(2)).doubleValue(), ((Double)list.get(3)).doubleValue()), new Point2D.Double(((Double)list.get(0)).doubleValue(), ((Double)list.get(1)).doubleValue()), null));
                        break;
                    }
                default :
                    {
                        throw new RuntimeException("error in format given to points in path element (d attribute)");
                    }
            }

        }
    }

    // Test
    public void test() {
        setPathString("M337, 499 S449, 359 415, 242 ");
    }

    // Test
    public static void main(String[] args) {
        new ClassTester().test();
    }
}
