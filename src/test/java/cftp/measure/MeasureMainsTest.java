package cftp.measure;

import static mime.tool.ToolTestSupport.assertValues;
import static mime.tool.ToolTestSupport.out;
import static mime.tool.ToolTestSupport.res;
import static mime.tool.ToolTestSupport.write;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * pn.pos holds 3 and pn.neg 5 transactions (pn.dat both); pn.sets holds {1}, {2}, {1 2} (with an
 * annotation) and {1 3}.
 */
public class MeasureMainsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testBinaryMeasureWritesInformationGain() throws Exception {
		String output = tmp.getRoot() + "/ig.txt";
		BinaryMeasure.main(new String[] { res("pn.pos"), res("pn.neg"), res("pn.sets"), output });
		// {1} is in every positive and no negative: its gain is the class entropy H(3/8). {2}:
		// H(3/8) - 5/8 H(2/5) - 3/8 H(1/3); {1 2}: H(3/8) - 6/8 H(1/6); {1 3}: H(3/8) - 7/8 H(2/7).
		assertValues(output, 0.954434002924965, 0.0032289436203635, 0.4669171866886995, 0.1992035054291629);
	}

	@Test
	public void testInformationGainOfSetsInEveryOrNoTransaction() throws Exception {
		String output = tmp.getRoot() + "/ig0.txt";
		BinaryMeasure.main(new String[] { write(new File(tmp.getRoot(), "p"), "1 2", "1 3"), write(new File(tmp.getRoot(), "n"), "1 3"),
				write(new File(tmp.getRoot(), "sets"), "1", "2 3"), output });
		// {1} is in every transaction and {2 3} in none: knowing either tells nothing of the class.
		assertValues(output, 0, 0);
	}

	@Test
	public void testMeasureWritesFrequency() throws Exception {
		String output = tmp.getRoot() + "/freq.txt";
		Measure.main(new String[] { res("pn.dat"), res("pn.sets"), output });
		assertValues(output, 3 / 8.0, 5 / 8.0, 2 / 8.0, 1 / 8.0);
	}

	@Test
	public void testMissingArgumentPrintsUsage() throws Exception {
		assertTrue(out(BinaryMeasure.class, res("pn.pos"), res("pn.neg"), res("pn.sets")).startsWith("Please specify"));
		assertTrue(out(Measure.class, res("pn.dat"), res("pn.sets")).startsWith("Please specify"));
	}
}
