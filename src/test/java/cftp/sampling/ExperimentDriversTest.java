/*
 * Runs the experiment drivers on tiny datasets written into a temporary folder. dataset builds a
 * folder named after the dataset, holding .dat, .pos and .neg files that share that name, which is
 * the layout Utils.getDatasetInfo resolves. The tests check CSV headers and rows, the sample files
 * that runs write next to their data, config parsing, and how result files are turned into
 * ExperimentInfo keys. Tests that change the static ExperimentConstants paths restore them in a
 * finally block, so later tests see the original values.
 */
package cftp.sampling;

import static mime.tool.ToolTestSupport.lines;
import static mime.tool.ToolTestSupport.res;
import static mime.tool.ToolTestSupport.runIn;
import static mime.tool.ToolTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import mime.plain.weighting.old.PosNegWeightedTransactionDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The experiment drivers' own logic: dataset names, CSV rows, result keys, the arguments of the
 * mains they start, and the files their runs write.
 */
public class ExperimentDriversTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A dataset folder tmp/name holding name.dat, name.pos and name.neg. */
	private String dataset(String name) throws Exception {
		File d = new File(tmp.getRoot(), name);
		// Six transactions over the items 2 to 6; .pos takes the first three and .neg the last
		// three.
		write(new File(d, name + ".dat"), "2 3 4", "2 3", "3 4 5", "2 5", "4 5 6", "2 4 6");
		write(new File(d, name + ".pos"), "2 3 4", "2 3", "3 4 5");
		write(new File(d, name + ".neg"), "2 5", "4 5 6", "2 4 6");
		return d.getPath();
	}

	@Test
	public void testDatasetInfoAndSummaryRow() throws Exception {
		DatasetInfo info = Utils.getDatasetInfo("data" + File.separator + "zoo");
		assertEquals("zoo", info.name);
		assertEquals("data" + File.separator + "zoo" + File.separator + "zoo.dat", info.datasetPath);
		String csv = tmp.newFile().getPath(), d = ExperimentConstants.csvDelimiter;
		Summary s = new Summary(Arrays.asList("a", "b"), csv);
		ExperimentInfo e = new ExperimentInfo();
		e.fileName = "zoo";
		e.numberOfSamples = 3;
		e.m = 4;
		e.n = 5;
		e.fullSize = 10;
		e.info.put("b", 7);
		s.writeKeysToCSV();
		s.addExperiment(e);
		s.addLastExperimentToCSV();
		s.close();
		// The fixed columns come first, then the keys a and b. Key a was never set, so it prints
		// as null. Density is fullSize / (m · n) = 10 / (4 · 5) = 0.5.
		assertEquals(Arrays.asList(String.join(d, "dataset", "samples", "m", "n", "||D||", "density", "isRectangular", "a", "b"),
				String.join(d, "zoo", "3", "4", "5", "10", "0.5", "false", "null", "7")), lines(csv));
	}

	@Test
	public void testExperimentWritesOneSamplesFilePerRun() throws Exception {
		String f = dataset("e") + File.separator + "e.dat";
		Experiment x = new Experiment();
		x.setFileNames(new String[] { f });
		x.setDistributions(new Experiment.Distribution[] { Experiment.Distribution.FREQUENCYSQUARED });
		x.setApproximations(new Experiment.ApproximationType[] { Experiment.ApproximationType.NORMAL, Experiment.ApproximationType.FAST });
		x.setNumberOfSamplesType(Experiment.NumberOfSamplesType.M32);
		x.run();
		// Each approximation type writes its own samples file next to the data file, six lines
		// each.
		assertEquals(6, lines(f + "-df2-nus-annum6test").size());
		assertEquals(6, lines(f + "-df2-nus-afnum6").size());
	}

	@Test
	public void testExperimentSkipsADistributionItCannotCreate() throws Exception {
		String f = dataset("e") + File.separator + "e.dat", g = dataset("g") + File.separator + "g.dat";
		Experiment x = new Experiment();
		x.setFileNames(new String[] { f, g });
		x.setDistributions(new Experiment.Distribution[] { Experiment.Distribution.DISCRIMINATIVITY, Experiment.Distribution.FREQUENCYSQUARED });
		x.setNumberOfSamplesType(Experiment.NumberOfSamplesType.M32);
		// Both datasets list DISCRIMINATIVITY first, yet the run goes on and still writes
		// frequency-squared samples for each of them.
		x.run();
		assertEquals(6, lines(f + "-df2-nus-annum6test").size());
		assertEquals(6, lines(g + "-df2-nus-annum6test").size());
	}

	@Test
	public void testConfigIgnoresBlankLinesAndLinesWithoutValue() throws Exception {
		// The blank lines and the line without an equals sign must not break parsing or change the
		// two values that are read.
		ExperimentsConfig c = new ExperimentsConfig(write(tmp.newFile(), "maxmemory=512", "", "# limits", "maxruntime=3000", ""));
		assertEquals(512, c.getMaxMemory());
		assertEquals(3000, c.getMaxRunTime());
	}

	@Test
	public void testExperimentProposalRunsThePassedArguments() throws Exception {
		String out = new File(tmp.getRoot(), "p.txt").getPath();
		// The first line of the output must be the last argument passed, with four lines in all.
		ExperimentProposal.main(new String[] { dataset("p"), out, "2", "1", "9" });
		assertEquals(4, lines(out).size());
		assertEquals("9", lines(out).get(0));
	}

	@Test
	public void testExperimentRunTimeRunsThePassedArguments() throws Exception {
		String d = dataset("r"), out = new File(tmp.getRoot(), "t.txt").getPath();
		// Each method and measure pair must leave a whole number on the first line of the output.
		for (String[] methodMeasure : new String[][] { { "1", "8" }, { "2", "8" }, { "1", "17" }, { "2", "17" } }) {
			ExperimentRunTime.main(new String[] { d, out, methodMeasure[0], methodMeasure[1] });
			assertTrue(lines(out).get(0).matches("\\d+"));
		}
	}

	@Test
	public void testProposalResultsAreStoredUnderTheColumnKeys() throws Exception {
		ExperimentInfo e = new ExperimentInfo();
		// The first three lines of the result file are stored as strings under the
		// measure-prefixed keys; the bracketed fourth line is not checked here.
		ProposalExperiment.readResultAndAdd(write(tmp.newFile(), "12", "345", "6.5", "[6.5 ]"), e, ProposalExperiment.getKeyNames(5, 2));
		String m = Utils.getMeasure(5) + "-";
		assertEquals("12", e.info.get(m + ExperimentConstants.wsa));
		assertEquals("345", e.info.get(m + ExperimentConstants.wrt));
		assertEquals("6.5", e.info.get(m + ExperimentConstants.wtavg));
	}

	@Test
	public void testRunTimeResultIsTheFirstLine() throws Exception {
		ExperimentInfo e = new ExperimentInfo();
		RunTimeExperiments.readResultAndAdd(write(tmp.newFile(), "42", "7"), e, ExperimentConstants.freq2discr);
		assertEquals("42", e.info.get(ExperimentConstants.freq2discr));
	}

	@Test
	public void testTopKScoreIsComputedOnTheSetsFileOfThatSampleCount() throws Exception {
		String old = ExperimentConstants.pathToMineResults;
		// The static results folder is pointed at the temporary folder for this test only.
		ExperimentConstants.pathToMineResults = tmp.getRoot().getPath();
		try {
			// pn.sets is copied to the file runTopKMiner reads for sample count 7, so its score
			// must equal the score computed on pn.sets directly, with zero tolerance.
			write(new File(tmp.getRoot(), "pnnolab-topk-s7.txt"), lines(res("pn.sets")).toArray(new String[0]));
			CollectionIGScoreComputer c = new CollectionIGScoreComputer(new PosNegWeightedTransactionDb(res("pn.pos"), res("pn.neg")));
			assertEquals(c.computeScore(res("pn.sets")), CollectionIGScoreExperiment.runTopKMiner(Utils.getDatasetInfo("pn"), 7, c), 0);
		} finally {
			ExperimentConstants.pathToMineResults = old;
		}
	}

	@Test
	public void testExperimentTopKRunsTheMinerThroughItsScript() throws Exception {
		File dir = tmp.getRoot();
		String data = ExperimentConstants.pathToDataSets + "/accidents/accidents.dat";
		// Records its arguments in the working directory.
		new File(write(new File(dir, ExperimentConstants.pathToDesktop + "/CFTP/topkminer"), "echo \"$@\" > args.txt")).setExecutable(true);
		runIn(dir, ExperimentTopK.class);
		assertEquals(Arrays.asList(data + ".spec 100000 100000 " + data + ".results.txt"), lines(new File(dir, "args.txt").getPath()));
	}
}
