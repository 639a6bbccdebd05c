/*
 * Runs MyMain.main with System.out captured and checks that the output ends with "Ilosc dzieci to
 * 0" followed by a "Przekroczono czas" count line.
 */
package game;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MyMainTest {

	@Test
	public void selfPlayRunsToTheEndOfTheGame() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			MyMain.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// (?s) lets .* span newlines, so only the final two lines are pinned.
		assertTrue(out.toString().matches("(?s).*Ilosc dzieci to 0\\s+Przekroczono czas \\d+ razy"));
	}
}
