package utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Finds a resource given either as a file path or as a class resource.
 */
public final class Directories {

	private Directories() {
	}

	/**
	 * @see #getResource(String, Class[])
	 */
	public static URL getResource(String name, Class<?> c) {
		return getResource(name, new Class<?>[] { c });
	}

	/**
	 * An existing file wins; its URL comes from File.toURL, which does not encode, so
	 * new File(url.getFile()) gives the file back. Otherwise the first class that finds the
	 * resource gives it.
	 * @return the URL of name, or null when neither a file nor a resource has this name
	 */
	@SuppressWarnings("deprecation")
	public static URL getResource(String name, Class<?>[] classes) {
		File file = new File(name);
		if (file.exists()) {
			try {
				return file.getAbsoluteFile().toURL();
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException(name, e);
			}
		}
		for (int i = 0; i < classes.length; i++) {
			URL url = classes[i].getResource(name);
			if (url != null)
				return url;
		}
		return null;
	}
}
