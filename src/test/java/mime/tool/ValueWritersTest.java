package mime.tool;

import static mime.tool.ToolTestSupport.assertValues;
import static mime.tool.ToolTestSupport.lines;
import static mime.tool.ToolTestSupport.res;
import static mime.tool.ToolTestSupport.write;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each writer gives the same values on pn.dat and on pn.pos with pn.neg (the same 8 transactions).
 * Supports: {1} 3, {2} 5, {1 2} 2, {1 3} 1; item frequencies 1: 3/8, 2: 5/8, 3: 5/8.
 */
public class ValueWritersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String sets, neg;

	/**
	 * With three arguments the output is named after the second file with "freq.txt", here
	 * pnfreq.txt beside the copied pn.neg.
	 */
	@Before
	public void copySets() throws Exception {
		sets = write(new File(tmp.getRoot(), "sets.txt"), lines(res("pn.sets")).toArray(new String[0]));
		neg = write(new File(tmp.getRoot(), "pn.neg"), lines(res("pn.neg")).toArray(new String[0]));
	}

	@Test
	public void testFrequencyWriter() throws Exception {
		FrequencyWriter.createValuesFile(res("pn.dat"), sets, tmp.getRoot() + "/a.txt");
		FrequencyWriter.createValuesFile(res("pn.pos"), res("pn.neg"), sets, tmp.getRoot() + "/b.txt");
		FrequencyWriter.main(new String[] { res("pn.dat"), sets });
		FrequencyWriter.main(new String[] { res("pn.pos"), neg, sets });
		for (String f : new String[] { "/a.txt", "/b.txt", "/sets.freq.txt", "/pnfreq.txt" })
			assertValues(tmp.getRoot() + f, 3 / 8.0, 5 / 8.0, 2 / 8.0, 1 / 8.0);
	}

	@Test
	public void testFrequencyCubicWriter() throws Exception {
		FrequencyCubicWriter.main(new String[] { res("pn.dat"), sets });
		assertValues(tmp.getRoot() + "/sets.freq3.txt", 27, 125, 8, 1);
		FrequencyCubicWriter.main(new String[] { res("pn.pos"), neg, sets });
		assertValues(tmp.getRoot() + "/pnfreq.txt", 27, 125, 8, 1);
	}

	@Test
	public void testFrequencySquaredCDLiftWriter() throws Exception {
		// Support cubed times (1 - frequency) of each item.
		double[] expected = { 27 * 5 / 8.0, 125 * 3 / 8.0, 8 * 5 / 8.0 * 3 / 8.0, 5 / 8.0 * 3 / 8.0 };
		FrequencySquaredCDLiftWriter.main(new String[] { res("pn.dat"), sets });
		assertValues(tmp.getRoot() + "/sets.freq2cdlift.txt", expected);
		FrequencySquaredCDLiftWriter.main(new String[] { res("pn.pos"), neg, sets });
		assertValues(tmp.getRoot() + "/pnfreq.txt", expected);
	}
}
