package cftp.sampling.distribution;

import static cftp.sampling.CouplingFromThePastTest.distance;
import static cftp.sampling.CouplingFromThePastTest.sample;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cftp.sampling.ImpossibleToSampleException;
import cftp.sampling.distribution.GeneralDistribution.StarOperation;
import cftp.sampling.distribution.GeneralDistribution.SupportMeasure;

import edu.caltetra.consapt.sampling.DataPortion;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mime.plain.PlainItem;
import mime.plain.PlainTransaction;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.PosNegTransactionDb;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * general.dat: eight transactions of three to five of the items 0 to 7, the first four of class 8
 * (positive).
 */
public class GeneralDistributionTest {
	private final String file = getClass().getResource("/general.dat").getPath();
	private final PosNegDbInterface db = new PosNegTransactionDb(file, false);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		TwoStepSamplingDistribution.random.setSeed(5);
	}

	/**
	 * CFTPTest's portions: the transactions holding item 2 counted positively, the others
	 * negatively.
	 */
	@Test
	public void testCFTPMatchesTester() throws ImpossibleToSampleException {
		List<PlainTransaction> holding = new ArrayList<PlainTransaction>(), others = new ArrayList<PlainTransaction>();
		for (PlainTransaction transaction : db.getTransactions())
			(transaction.getItemsAsBitSet().get(2) ? holding : others).add(transaction);
		GeneralDistribution d = new GeneralDistribution(db);
		d.addBias(0, 3);
		d.addQFunction(new DataPortion(holding), SupportMeasure.POSITIVE);
		d.addQFunction(new DataPortion(others), SupportMeasure.NEGATIVE);
		d.initializeForCFTP();
		assertTrue(distance(db, d.getDistributionTester(), 2, sample(d, 20000)) < 0.035);
	}

	/**
	 * Transaction 1 holds the items 0, 3 and 4, weighing 2, 3 and 1. Its patterns of two or more
	 * items weigh 6 + 2 + 3 + 6 multiplied, 5 + 3 + 4 + 6 added.
	 */
	@Test
	public void testStarOperations() throws ImpossibleToSampleException {
		for (StarOperation star : StarOperation.values()) {
			GeneralDistribution d = new GeneralDistribution(db);
			d.setStarOperation(star);
			d.addBias(0, 2);
			d.addBias(3, 3);
			d.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
			d.initializeForCFTP();
			assertEquals(star == StarOperation.MULTIPLICATIVE ? 17 : 18, d.baseObjectWeight(new OrderedBaseObject(new int[] {1})), 1e-9);
		}
	}

	/**
	 * A positive q-function on all transactions and two negative ones on the negative class, as
	 * CFTPMiner(1, 2) configures: the patterns are counted by inclusion-exclusion over the two
	 * negative transactions of a base object.
	 */
	@Test
	public void testNegativeQFunctions() throws ImpossibleToSampleException {
		GeneralDistribution d = new GeneralDistribution(db);
		d.setStarOperation(StarOperation.ADDITIVE);
		d.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
		d.addQFunction(new DataPortion(db.getTransactionsNeg()), SupportMeasure.NEGATIVE);
		d.addQFunction(new DataPortion(db.getTransactionsNeg()), SupportMeasure.NEGATIVE);
		d.initializeForCFTP();
		// the patterns of 0 2 4 6 but those of 0 2 6, held by 0 2 3 5 6: 28 - 9
		assertEquals(19, d.baseObjectWeight(new OrderedBaseObject(new int[] {0, 1, 2})), 1e-9);
		assertTrue(distance(db, d.getDistributionTester(), 2, sample(d, 20000)) < 0.035);
	}

	/**
	 * mime.Test: four positive q-functions on all transactions and biases of one minus the items'
	 * relative supports sample as DistributionFamilyRare with c = 3, patterns of two or more items.
	 */
	@Test
	public void testFourQFunctionsAsRareFamily() throws ImpossibleToSampleException {
		PosNegDbInterface db = new PosNegTransactionDb(file, true);
		GeneralDistribution d = new GeneralDistribution(db);
		for (int i = 0; i < 4; i++)
			d.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
		Map<Integer, Double> biases = new HashMap<Integer, Double>();
		for (PlainItem item : db.getItemDB())
			biases.put(item.getId(), 1 - item.getTIDs().cardinality() / (double) db.getTransactions().size());
		d.addBiases(biases);
		d.initializeForCFTP();
		assertTrue(distance(db, new DistributionFamilyRare.RareFamilyTester(db, 3), 2, sample(d, 20000)) < 0.035);
	}

	@Test
	public void testMainWritesOutputAndLog() throws Exception {
		for (String star : new String[] {"multiplicative", "additive"}) {
			Process process = runMain("star=" + star, "labels=false", "qfunction=all/positive", "qfunction=positive/positive", "logging=log.txt");
			assertEquals(0, process.waitFor());
			List<String> patterns = Files.readAllLines(new File(folder.getRoot(), "result.txt").toPath());
			assertEquals(30, patterns.size());
			for (String pattern : patterns)
				assertTrue(pattern.matches("[0-7]( [0-7])+"));
			Integer.parseInt(Files.readAllLines(new File(folder.getRoot(), "log.txt").toPath()).get(0));
		}
		// Stopped as ExperimentZeroIntersections stops a miner, the log still holds the count.
		Process process = runMain("star=multiplicative", "labels=false", "qfunction=all/positive", "qfunction=positive/positive", "logging=log.txt", "samples=100000000");
		File result = new File(folder.getRoot(), "result.txt");
		while (process.isAlive() && (!result.exists() || Files.readAllLines(result.toPath()).size() < 2000))
			Thread.sleep(10);
		process.destroyForcibly().waitFor();
		Integer.parseInt(Files.readAllLines(new File(folder.getRoot(), "log.txt").toPath()).get(0));
	}

	@Test
	public void testMainEmptyPortion() throws Exception {
		new PrintStream(new File(folder.getRoot(), "single.dat")).append("5 1 2\n5 2 3\n").close();
		Process process = runMain("filename=single.dat", "star=additive", "labels=false", "qfunction=all/positive", "qfunction=negative/negative");
		assertNotEquals(0, process.waitFor());
		assertTrue(new String(process.getInputStream().readAllBytes()).contains("ImpossibleToSampleException: Empty portion"));
	}

	/**
	 * Starts GeneralDistribution.main in the folder, with a cftp.config of these lines and, unless
	 * given, filename general.dat, 30 samples, bias 2 and output result.txt.
	 */
	private Process runMain(String... lines) throws Exception {
		PrintStream config = new PrintStream(new File(folder.getRoot(), "cftp.config"));
		if (!lines[0].startsWith("filename"))
			config.println("filename=" + file);
		config.println("samples=30");
		config.println("bias=2");
		for (String line : lines)
			config.println(line);
		config.println("output=result.txt");
		config.close();
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), GeneralDistribution.class.getName())
				.directory(folder.getRoot()).redirectErrorStream(true).start();
	}
}
