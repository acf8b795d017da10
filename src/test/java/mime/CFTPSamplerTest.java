/*
 * Checks that DistributionFactory builds the family distribution for code 33 over general.dat,
 * that CouplingFromThePastSampler draws from it, and that an unknown code is rejected. Each test
 * instance loads the database once and shares it across its tests, and setUp reseeds the static
 * random of TwoStepSamplingDistribution before each test so every sampling run repeats exactly.
 */
package mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cftp.sampling.CouplingFromThePastSampler;
import cftp.sampling.DistributionFactory;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;
import cftp.sampling.distribution.TwoStepSamplingDistribution;
import cftp.sampling.distribution.old.FrequencyCubicRareDistribution.FrequencyCubicCDLiftTester;

import java.util.concurrent.TimeUnit;

import mime.errorhandling.IncorrectParameterException;
import mime.mining.ResultDataStructure;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.WeightedTransactionDB;

import org.junit.Before;
import org.junit.Test;

/**
 * CFTPTest.testDirect: DistributionFactory's family distributions sampled by
 * CouplingFromThePastSampler.
 */
public class CFTPSamplerTest {
	private final TransactionDBInterface db = new WeightedTransactionDB(getClass().getResource("/general.dat").getPath());

	@Before
	public void setUp() {
		// The seed lives in a static field shared by all tests, so without reseeding the drawn
		// sets would depend on which tests ran before.
		TwoStepSamplingDistribution.random.setSeed(3);
	}

	/**
	 * Code 33 is FrequencyCubicRare: support^4 times the items' one minus relative support.
	 */
	@Test
	public void testFamilyDistribution() throws IncorrectParameterException {
		StateSpaceSamplingDistribution d = DistributionFactory.newFamilyDistribution(33, db);
		// Asks for one sample within ten seconds; the result must hold exactly one set, and that
		// set must have at least two items.
		ResultDataStructure samples = new CouplingFromThePastSampler(d).run(1, 10, TimeUnit.SECONDS);
		assertEquals(1, samples.size());
		assertTrue(samples.iterator().next().size() >= 2);
		for (PlainTransaction transaction : db.getTransactions()) {
			PlainItemSet set = new PlainItemSet();
			for (PlainItem item : transaction)
				set.add(item);
			// For each transaction, the set of all its items must get the same measure from the
			// factory-built tester as from FrequencyCubicCDLiftTester, to within 1e-9.
			assertEquals(new FrequencyCubicCDLiftTester(db).computeMeasureValue(set), d.getDistributionTester().computeMeasureValue(set), 1e-9);
		}
	}

	@Test(expected = IncorrectParameterException.class)
	public void testUnknownFamily() throws IncorrectParameterException {
		DistributionFactory.newFamilyDistribution(93, db);
	}

	@Test
	public void testRunWithinTime() throws Exception {
		// The requested count is far more than 200 ms allows, so run stops on the time limit. The
		// count read after a further 100 ms wait must be unchanged, so nothing is still adding
		// samples once run has returned.
		ResultDataStructure samples = new CouplingFromThePastSampler(DistributionFactory.newFamilyDistribution(33, db)).run(100000000, 200, TimeUnit.MILLISECONDS);
		int size = samples.size();
		assertTrue(size > 0);
		Thread.sleep(100);
		assertEquals(size, samples.size());
	}
}
