/*
 * Runs MainKoalaModified on one script path and prints the result's class and value.
 */
package zenmenix;

public class ExampleLaunchDynamicJava {

	public static void main(String[] args) {
		String[] arguments = {"svgasm/zenmeNix/functions.djava"};
		Object ret = MainKoalaModified.main(arguments);

		System.out.println(ret.getClass().getName());
		System.out.println(ret);
	}

}
