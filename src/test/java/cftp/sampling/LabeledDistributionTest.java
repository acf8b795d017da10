/*
 * Checks that each labeled distribution samples patterns as its tester weighs them, using the
 * cftp.pos and cftp.neg pair and the helpers from CouplingFromThePastTest. assertSamples builds
 * each distribution by reflection through a constructor taking a PosNegDbInterface and a
 * LabeledNextStateProposer, so a class without that constructor fails with an exception. The last
 * test checks that an ARFF pair loads attribute values as items.
 */
package cftp.sampling;

import static cftp.sampling.CouplingFromThePastTest.distance;
import static cftp.sampling.CouplingFromThePastTest.resource;
import static cftp.sampling.CouplingFromThePastTest.sample;
import static org.junit.Assert.assertEquals;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;
import cftp.sampling.distribution.TwoStepSamplingDistribution;
import cftp.sampling.distribution.old.DiscriminativityDistribution;
import cftp.sampling.distribution.old.FrequencyDiscriminativityDistribution;
import cftp.sampling.distribution.old.FrequencySquaredDiscriminativityDistribution;
import cftp.sampling.distribution.old.NegFrequencyDiscriminativityDistribution;
import cftp.sampling.distribution.old.PosFrequencyDiscriminativityDistribution;
import cftp.sampling.distribution.old.PosFrequencySquaredDiscriminativityDistribution;

import mime.plain.DatabaseFactory;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegDbInterface;

import org.junit.Before;
import org.junit.Test;

/**
 * Each labeled distribution samples as its tester weighs the patterns, through the weight-based
 * and the uniform labeled proposer.
 */
public class LabeledDistributionTest {

	private PosNegDbInterface db;

	@Before
	public void setUp() throws Exception {
		// The seed is reset and the database reloaded before each test, so no test depends on the
		// draws of another.
		TwoStepSamplingDistribution.random.setSeed(3);
		db = DatabaseFactory.loadLabeledDB(resource("cftp.pos"), resource("cftp.neg"));
	}

	private void assertSamples(Class<? extends StateSpaceSamplingDistribution> c) throws Exception {
		for (LabeledNextStateProposer proposer : new LabeledNextStateProposer[] { new WeightBasedLabeledNextStateProposer(), new UniformLabeledNextStateProposer() }) {
			// Each distribution is built once for each proposer, so both proposers must pass the
			// bound.
			StateSpaceSamplingDistribution d = c.getConstructor(PosNegDbInterface.class, LabeledNextStateProposer.class).newInstance(db, proposer);
			// The class name in the message shows which distribution missed the 0.03 bound.
			assertEquals(c.getSimpleName(), 0, distance(d, sample(d, 10000)), 0.03);
		}
	}

	@Test
	public void testDiscriminativity() throws Exception {
		assertSamples(DiscriminativityDistribution.class);
	}

	@Test
	public void testFrequencyDiscriminativity() throws Exception {
		assertSamples(FrequencyDiscriminativityDistribution.class);
	}

	@Test
	public void testFrequencySquaredDiscriminativity() throws Exception {
		assertSamples(FrequencySquaredDiscriminativityDistribution.class);
	}

	@Test
	public void testPosFrequencyDiscriminativity() throws Exception {
		assertSamples(PosFrequencyDiscriminativityDistribution.class);
	}

	@Test
	public void testPosFrequencySquaredDiscriminativity() throws Exception {
		assertSamples(PosFrequencySquaredDiscriminativityDistribution.class);
	}

	@Test
	public void testNegFrequencyDiscriminativity() throws Exception {
		assertSamples(NegFrequencyDiscriminativityDistribution.class);
	}

	@Test
	public void testArffPairLoadsAttributeValuesAsItems() throws Exception {
		PosNegDbInterface arff = DatabaseFactory.loadLabeledDB(resource("weather.pos.arff"), resource("weather.neg.arff"));
		assertEquals(3, arff.getTransactionsPos().size());
		assertEquals(2, arff.getTransactionsNeg().size());
		// outlook=sunny, temperature=hot, windy=no, temperature=mild, outlook=rainy
		assertEquals(5, arff.getItemDB().size());
		PlainItemSet sunnyNo = new PlainItemSet();
		// Items 0 and 2 are outlook=sunny and windy=no, in the item order given above.
		sunnyNo.add(arff.getItemDB().get(0));
		sunnyNo.add(arff.getItemDB().get(2));
		// Two positive transactions and one negative transaction hold both items.
		assertEquals(2, arff.getPosItemSet(sunnyNo).getTIDs().cardinality());
		assertEquals(1, arff.getNegItemSet(sunnyNo).getTIDs().cardinality());
	}
}
