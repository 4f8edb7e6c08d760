package interpretor;

/**
 * Gives the interpreter facade of a language by name.
 */
public final class InterpretorFactory
{
	private InterpretorFactory() {
	}

	/**
	 * "Java", "DJava", "Koala" and "DynamicJava", in any case, give the shared Java facade, so
	 * an environment set on it reaches every later script.
	 * @return the facade, or null when the language has none
	 */
	public static interpretorFacade createInterpretorFacade(String name) {
		String language = name.trim().toLowerCase();
		if (language.equals("java") || language.equals("djava") || language.equals("koala") || language.equals("dynamicjava"))
			return InterpretorFacadeKoala.getInstance();
		return null;
	}

	/**
	 * Drops the shared facades, so the next one starts with an empty environment.
	 */
	public static void resetInterpreters() {
		InterpretorFacadeKoala.reset();
	}
}
