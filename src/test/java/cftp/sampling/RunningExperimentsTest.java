/*
 * Checks the helpers of the miner-running drivers: line and count readers, the commands and file
 * names each miner uses, and the CSV keys made for each miner and time. The method helper opens
 * private static methods through reflection, so those can be called directly.
 */
package cftp.sampling;

import static mime.tool.ToolTestSupport.write;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tool.TopKFileGenerator;

/**
 * The miner-running drivers: what each miner starts and reads back, the CSV keys and the counts.
 */
public class RunningExperimentsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Method method(Class<?> c, String name, Class<?>... types) throws Exception {
		Method m = c.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m;
	}

	@Test
	public void testCounts() throws Exception {
		// Two lines give 2, and a file that does not exist gives -1.
		assertEquals(2, RunningExperiments.countLines(write(tmp.newFile(), "1 2", "3")));
		assertEquals(-1, RunningExperiments.countLines(new File(tmp.getRoot(), "none").getPath()));
		Method zeros = method(ExperimentZeroIntersections.class, "getZeroIntersections", String.class);
		// The count is the number on the first line; an empty file gives -1.
		assertEquals(17, zeros.invoke(null, write(tmp.newFile(), "17", "3")));
		assertEquals(-1, zeros.invoke(null, write(tmp.newFile(), "")));
	}

	@Test
	public void testMinersStartAndReadTheFilesTheyPrepare() throws Exception {
		String d = "data" + File.separator + "zoo.dat";
		assertEquals(TopKFileGenerator.specFilename(d), new RunningExperiments.TopKMiner().getExecutionStrings(d)[1]);
		assertEquals("tiles-zoo-1.txt", new RunningExperiments.TileMiner().getResultFilename(d));
		// The fourth execution string must name a loadable class with a main(String[]) method, or
		// forName or getMethod throws.
		Class.forName(new RunningExperiments.CFTPMiner(1).getExecutionStrings(d)[3]).getMethod("main", String[].class);
	}

	@Test
	public void testKeysPerMinerAndRunTime() throws Exception {
		RunningExperiments.Miner[] m = { new RunningExperiments.CFTPMiner(2), new RunningExperiments.CFTPMiner(1, 2) };
		// The keys are grouped by miner, with one key for each given time.
		assertEquals(Arrays.asList("CFTP2 20s", "CFTP2 30s", "CFTP-P1N2 20s", "CFTP-P1N2 30s"),
				ExperimentRuntimeVsPatterns.createKeys(m, new int[] { 20, 30 }));
		// Each miner gets its time keys followed by one zeroIntersections key.
		assertEquals(Arrays.asList("CFTP2 20s", "CFTP2 zeroIntersections", "CFTP-P1N2 20s", "CFTP-P1N2 zeroIntersections"),
				ExperimentZeroIntersections.createKeys(m, new int[] { 20 }));
		// The count 2 gives the three keys 0s, 1s and 2s, so both ends are included.
		assertEquals(Arrays.asList("Tiles 0s", "Tiles 1s", "Tiles 2s"), method(ExperimentMemoryUsage.class, "createKeys",
				RunningExperiments.Miner[].class, int.class).invoke(null, new RunningExperiments.Miner[] { new RunningExperiments.TileMiner() }, 2));
	}
}
