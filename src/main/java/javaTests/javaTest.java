/*
 * Creates a rond, then prints a welcome line, then hello, then 2 and 3 through the movable
 * interface.
 */
package javaTests;

public class javaTest {

	public static void main(String[] args) {
		System.out.println("welcome in java tests");
		rond r = new rond();
		r.says();
		movable m = r;
		m.moveElem(2,3);
	}

}
