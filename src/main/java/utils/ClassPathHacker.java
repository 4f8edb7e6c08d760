package utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Adds jars to the system class loader, so that classes loaded by the application see them.
 * On Java 17 the JVM needs --add-opens java.base/jdk.internal.loader=ALL-UNNAMED.
 */
public final class ClassPathHacker {

	private ClassPathHacker() {
	}

	/**
	 * Appends the jar f to the class path of the system class loader.
	 * @throws IOException when the class loader refuses it
	 */
	public static void addFile(File f) throws IOException {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		try {
			Method append = loader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
			append.setAccessible(true);
			append.invoke(loader, f.getAbsolutePath());
		} catch (Exception e) {
			throw new IOException("could not add " + f + " to the system class loader", e);
		}
	}
}
