/*
 * Tests that samplers draw patterns as often as a DistributionTester's weights say they should.
 * The static distance method lists every item set over the item database, keeps those that are
 * large enough and held by some transaction, and turns the tester's weights into probabilities. It
 * then measures the total variation distance to how often each set was actually sampled. sample
 * draws independent patterns by coupling from the past over a Metropolis-Hastings chain. setUp
 * seeds the shared generator before each test. resource, sample and distance are also imported by
 * the other sampler tests shown here.
 */
package cftp.sampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;
import cftp.sampling.distribution.TwoStepSamplingDistribution;
import cftp.sampling.distribution.old.AreaDistribution;
import cftp.sampling.distribution.old.FrequencyAreaDistribution;
import cftp.sampling.distribution.old.FrequencyCubicDistribution;
import cftp.sampling.distribution.old.FrequencyDistribution;
import cftp.sampling.distribution.old.FrequencyRareDistribution;
import cftp.sampling.distribution.old.FrequencySquaredAreaDistribution;
import cftp.sampling.distribution.old.FrequencySquaredDistribution;
import cftp.sampling.distribution.old.FrequencySquaredRareDistribution;
import cftp.sampling.distribution.old.WeightedAreaDistribution;

import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mime.mining.ResultDataStructure;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.WeightedTransactionDB;
import mime.tool.DebugPrinter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Coupling from the past samples each distribution family as its tester weighs the patterns.
 */
public class CouplingFromThePastTest {

	/**
	 * Resolved once, when the class loads; the leading slash in resource makes the name relative
	 * to the classpath root.
	 */
	static final String DATA = resource("cftp.dat");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public static String resource(String name) {
		return CouplingFromThePastTest.class.getResource("/" + name).getPath();
	}

	/**
	 * Runs before each test, so every test starts from the same generator state whatever ran
	 * before it.
	 */
	@Before
	public void setUp() {
		// The generator is a static field shared by the distributions, so setting its seed here
		// makes their random draws repeat from run to run.
		TwoStepSamplingDistribution.random.setSeed(5);
	}

	/**
	 * The total variation distance between the samples and the tester's weights over every
	 * pattern of at least two items that some transaction holds.
	 */
	static double distance(StateSpaceSamplingDistribution d, List<PlainItemSet> samples) {
		// Takes the database and tester from the distribution itself and counts only patterns of
		// two or more items.
		return distance(d.getDB(), d.getDistributionTester(), 2, samples);
	}

	/**
	 * The same over the patterns of at least minimumSize items.
	 */
	public static double distance(TransactionDBInterface db, DistributionTester tester, int minimumSize, List<PlainItemSet> samples) {
		List<PlainItem> items = new ArrayList<PlainItem>();
		for (PlainItem item : db.getItemDB())
			items.add(item);
		Map<PlainItemSet, Double> expected = new HashMap<PlainItemSet, Double>();
		double sum = 0;
		// Bit i of the mask decides whether item i is in the set; with 3 items the masks run from
		// 0 to 7, and mask 5 gives items 0 and 2. The loop makes 2^n sets, so it only suits small
		// test databases.
		for (int mask = 0; mask < 1 << items.size(); mask++) {
			PlainItemSet itemSet = new PlainItemSet();
			for (int i = 0; i < items.size(); i++)
				if ((mask >> i & 1) == 1)
					itemSet.add(items.get(i));
			// A set with no supporting transaction is left out, so it adds neither weight nor a
			// key that a sample could match.
			if (itemSet.size() >= minimumSize && itemSet.getTIDs().cardinality() > 0) {
				expected.put(itemSet, tester.computeMeasureValue(itemSet));
				// The sum of all kept weights is used below to turn each weight into a
				// probability.
				sum += tester.computeMeasureValue(itemSet);
			}
		}
		Map<PlainItemSet, Double> observed = new HashMap<PlainItemSet, Double>();
		for (PlainItemSet sample : samples) {
			// Any sample outside the expected sets fails the test at once, so the loop over the
			// expected sets below misses no observed mass.
			assertTrue(sample + " is no pattern of the data", expected.containsKey(sample));
			// Each sample adds 1/N to its set, so the observed frequencies add up to 1.
			observed.put(sample, observed.getOrDefault(sample, 0.0) + 1.0 / samples.size());
		}
		double distance = 0;
		// Half the L1 gap between the two distributions. For example, expected 0.5/0.5 against
		// observed 0.6/0.4 gives (0.1 + 0.1) / 2 = 0.1, and the result always lies between 0 and
		// 1.
		for (Map.Entry<PlainItemSet, Double> entry : expected.entrySet())
			distance += Math.abs(entry.getValue() / sum - observed.getOrDefault(entry.getKey(), 0.0)) / 2;
		return distance;
	}

	public static List<PlainItemSet> sample(StateSpaceSamplingDistribution d, int numberOfSamples) {
		ResultDataStructure.PlainList result = new ResultDataStructure.PlainList();
		// runIndependentTrials puts numberOfSamples sets into result, each drawn with block sizes
		// chosen by the doubling computer.
		new CouplingFromThePast(new MetropolisHastingsAlgorithm(d), new DoublingBlockSizeComputer(), d).runIndependentTrials(result, numberOfSamples);
		return result.getList();
	}

	@Test
	public void testFrequencyFamilyWithEveryProposer() {
		TransactionDBInterface db = new WeightedTransactionDB(DATA);
		// The same cubic frequency family is checked under each of three proposers; every one must
		// reach the 0.03 bound.
		for (NextStateProposer proposer : new NextStateProposer[] { new UniformNextStateProposer(), new UniformNextStateProposer(false), new WeightBasedNextStateProposer() }) {
			StateSpaceSamplingDistribution d = new FrequencyCubicDistribution(db, proposer);
			assertEquals(0, distance(d, sample(d, 10000)), 0.03);
		}
	}

	@Test
	public void testAreaRareAndWeightedAreaFamilies() {
		WeightedTransactionDB db = new WeightedTransactionDB(DATA);
		StateSpaceSamplingDistribution[] distributions = { new FrequencyAreaDistribution(db, new UniformNextStateProposer()),
				new FrequencyRareDistribution(db, new UniformNextStateProposer(false)) };
		for (StateSpaceSamplingDistribution d : distributions)
			assertEquals(d.getClass().getSimpleName(), 0, distance(d, sample(d, 10000)), 0.03);
		// Weighted area (all weights 1) is |X| times support over every non-empty pattern, also
		// that of pn.dat's one-item transaction.
		WeightedTransactionDB mixed = new WeightedTransactionDB(resource("pn.dat"));
		StateSpaceSamplingDistribution d = new WeightedAreaDistribution(mixed, new UniformNextStateProposer());
		// The minimum size is 1 here, so singleton patterns are part of both the expected and the
		// observed mass.
		assertEquals(0, distance(mixed, new AreaDistribution.AreaTester(mixed), 1, sample(d, 10000)), 0.03);
	}

	@Test
	public void testDirectSamplingAndOneChain() throws Exception {
		// drawSamples produces samples directly; the same distribution is then sampled by
		// runCouplingFromThePast into a file and read back.
		StateSpaceSamplingDistribution d = new FrequencyDistribution(new WeightedTransactionDB(DATA), new UniformNextStateProposer(), true);
		assertEquals(0, distance(d, d.drawSamples(10000)), 0.03);
		File output = folder.newFile();
		CouplingFromThePast.runCouplingFromThePast(output.getPath(), 10000, d, 2, 1, 2, 1);
		assertEquals(0, distance(d, read(d.getDB(), output)), 0.03);
	}

	@Test
	public void testDistributionMainsSampleAtOnce() throws Exception {
		File output = folder.newFile();
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Both streams go into one buffer, and the finally block puts them back even when a main
		// throws.
		System.setOut(new PrintStream(printed));
		System.setErr(new PrintStream(printed));
		try {
			// Given their arguments, they run no check against their tester first.
			FrequencySquaredDistribution.main(new String[] { DATA, output.getPath(), "20" });
			FrequencySquaredAreaDistribution.main(new String[] { DATA, output.getPath(), "20" });
			FrequencySquaredRareDistribution.main(new String[] { DATA, output.getPath(), "20" });
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// An empty buffer means none of the three mains printed anything to either stream.
		assertEquals("", printed.toString());
		// After the three runs, the shared output file holds the requested 20 samples.
		assertEquals(20, Files.readAllLines(output.toPath()).size());
	}

	static List<PlainItemSet> read(TransactionDBInterface db, File file) throws Exception {
		List<PlainItemSet> samples = new ArrayList<PlainItemSet>();
		for (String line : Files.readAllLines(file.toPath())) {
			PlainItemSet itemSet = new PlainItemSet();
			// Each line holds space-separated item ids, each looked up by its string id in the
			// item database.
			for (String id : line.split(" "))
				itemSet.add(db.getItemDB().get(id));
			samples.add(itemSet);
		}
		return samples;
	}

	@Test
	public void testRunner() throws Exception {
		File output = folder.newFile();
		// The size based proposer is not symmetric: the default chain must correct for it.
		CouplingFromThePastRunner.main(new String[] { DATA, output.getPath(), "3000", "-d19", "-n3" });
		List<PlainItemSet> samples = read(new WeightedTransactionDB(DATA), output);
		assertEquals(3000, samples.size());
		// The bound is looser than elsewhere because there are only 3000 samples. They are
		// compared against the frequency-area tester, which the test expects the -d19 run to
		// target.
		assertEquals(0, distance(new FrequencyAreaDistribution(new WeightedTransactionDB(DATA), new UniformNextStateProposer()), samples), 0.07);
		// For the labeled file pair, only the number of lines written is checked.
		CouplingFromThePastRunner.main(new String[] { resource("cftp.pos"), resource("cftp.neg"), output.getPath(), "50", "-d8" });
		assertEquals(50, Files.readAllLines(output.toPath()).size());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// These three runs print a verbose trace, report an unknown distribution, and print a
			// usage hint when the sample count is left out.
			CouplingFromThePastRunner.main(new String[] { DATA, output.getPath(), "2", "-d4", "-v2" });
			CouplingFromThePastRunner.main(new String[] { DATA, output.getPath(), "5", "-d7" });
			CouplingFromThePastRunner.main(new String[] { DATA, output.getPath() });
		} finally {
			System.setOut(out);
			// The -v2 run sets this static flag, and resetting it here keeps it from leaking into
			// later tests.
			DebugPrinter.verbose = false;
		}
		// (?s) lets the last .* span newlines. The pattern requires exactly two look-back lines,
		// one for each of the two samples, before the unknown-distribution message.
		assertTrue(printed.toString().matches("(?s)(\\[CouplingFromThePast\\]: look-back \\d+, sample [ 0-9]+\n){2}Unknown distribution: -d7.*"));
		assertTrue(printed.toString().contains("Please specify"));
	}
}
