/*
 * Runs TopKRunner against a small shell script put at ExperimentConstants.pathToTopK and checks
 * that the mined sets come back in the original item ids. The static field is global, so the
 * finally block restores it for other tests.
 */
package mime.tool;

import static mime.tool.ToolTestSupport.lines;
import static mime.tool.ToolTestSupport.write;
import static org.junit.Assert.assertEquals;

import cftp.sampling.ExperimentConstants;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TopKRunnerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testMinesThePassedDatasetAndMapsBackItsItemIds() throws Exception {
		String old = ExperimentConstants.pathToTopK;
		// Writes the renumbered sets {0 1} and {1} to its fourth argument.
		ExperimentConstants.pathToTopK = write(new File(tmp.getRoot(), "miner"), "#!/bin/sh", "printf '0 1 (2)\\n1 (3)\\n' > \"$4\"");
		// The runner launches the script as a program, so it must be executable; this requires a
		// system with /bin/sh.
		new File(ExperimentConstants.pathToTopK).setExecutable(true);
		try {
			String out = new File(tmp.getRoot(), "out.txt").getPath();
			// Labels 1 and 2 dropped: 9 is renumbered 0, 5 is 1.
			TopKRunner.main(new String[] { write(new File(tmp.getRoot(), "d.dat"), "1 9 5", "2 5"), "2", out, "false" });
			// The ids come back mapped to their original values, and the support counts in
			// parentheses are left out.
			assertEquals(Arrays.asList("9 5", "5"), lines(out));
		} finally {
			ExperimentConstants.pathToTopK = old;
		}
	}
}
