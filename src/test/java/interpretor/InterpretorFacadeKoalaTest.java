/*
 * Checks that variables set by one script run through the Koala facade become visible to later
 * scripts, once passed back as the interpreter's environment, and that resetInterpreters discards
 * them again.
 */
package interpretor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;

import org.junit.jupiter.api.Test;

public class InterpretorFacadeKoalaTest {

	@Test
	public void initOutputsReachLaterScriptsUntilTheInterpretersAreReset() {
		InterpretorFactory.resetInterpreters();
		// The input variable languageDir is "/lang", and the value of the last expression, 3 * 2 =
		// 6, is the result.
		Result init = InterpretorFacadeKoala.getInstance().interprete(null,
				Collections.<Variable>singletonList(new VariableKoala("languageDir", "/lang")),
				"String scene = languageDir + \"/empty.svg\"; int count = 3; count * 2;");
		assertEquals(6, init.getResult());
		// The script's output variables become the environment that the next facade from the
		// factory sees.
		init.getInterpreter().setEnvironment(init.getOutputVars());

		Result next = InterpretorFactory.createInterpretorFacade("djava").interprete(null, null, "scene + count;");
		// String concatenation gives "/lang" + "/empty.svg" + 3 = "/lang/empty.svg3".
		assertEquals("/lang/empty.svg3", next.getResult());

		InterpretorFactory.resetInterpreters();
		// After the reset, scene and count are unknown, so the same script throws.
		assertThrows(RuntimeException.class,
				() -> InterpretorFactory.createInterpretorFacade("Java").interprete(null, null, "scene + count;"));
	}
}
