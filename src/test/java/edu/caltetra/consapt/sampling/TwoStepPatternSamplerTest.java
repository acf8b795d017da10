/*
 * Draws 20000 patterns from each TwoStepPatternSampler the factory makes, and from one made by the
 * Builder. Each set of draws is compared with the tester of the matching check program by total
 * variation distance, counting patterns of one item or more. The seed is fixed before each test,
 * so the draws repeat between runs.
 */
package edu.caltetra.consapt.sampling;

import static cftp.sampling.CouplingFromThePastTest.distance;
import static cftp.sampling.CouplingFromThePastTest.resource;
import static org.junit.Assert.assertEquals;

import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.GeneralDistribution.StarOperation;
import cftp.sampling.distribution.GeneralDistribution.SupportMeasure;
import cftp.sampling.distribution.TwoStepSamplingDistribution;

import edu.caltetra.consapt.GeneralDistributionTester;
import edu.caltetra.consapt.TestDArea;
import edu.caltetra.consapt.TestDDiscriminativity;
import edu.caltetra.consapt.TestDFrequency;
import edu.caltetra.consapt.TestDRare;
import edu.caltetra.consapt.TestDWeightedFrequency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mime.plain.DatabaseFactory;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.PosNegDbInterface;

import org.junit.Before;
import org.junit.Test;

/**
 * Each sampler of the factory, and one the builder makes, samples the patterns as the tester of
 * its check program weighs them.
 */
public class TwoStepPatternSamplerTest {

	private final TransactionDBInterface db = new PlainTransactionDB(resource("cftp.dat"));

	@Before
	public void setUp() {
		TwoStepSamplingDistribution.random.setSeed(11);
	}

	/**
	 * Unlike the CFTP tests, this uses minimum size 1, so singletons are part of the expected
	 * distribution.
	 */
	private void assertSamples(TransactionDBInterface db, TwoStepPatternSampler sampler, DistributionTester tester) {
		List<PlainItemSet> samples = new ArrayList<PlainItemSet>();
		for (int i = 0; i < 20000; i++)
			samples.add(sampler.getNext());
		assertEquals(0, distance(db, tester, 1, samples), 0.03);
	}

	@Test
	public void testFrequency() {
		// For frequency, area, rare and weighted, the factory is given a number one less than the
		// one given to the tester (2 and 3 here, 1 and 2 below).
		assertSamples(db, TwoStepPatternSamplerFactory.createFreqTimesFreqDistribution(db, 2), new TestDFrequency.Tester(db, 3));
	}

	@Test
	public void testArea() {
		assertSamples(db, TwoStepPatternSamplerFactory.createAreaTimesFreqDistribution(db, 1), new TestDArea.Tester(db, 2));
	}

	@Test
	public void testRare() {
		assertSamples(db, TwoStepPatternSamplerFactory.createRareTimesFreqDistribution(db, 1), new TestDRare.Tester(db, 2));
	}

	@Test
	public void testWeighted() {
		Map<PlainTransaction, Double> weights = new HashMap<PlainTransaction, Double>();
		for (PlainTransaction t : db.getTransactions())
			weights.put(t, 1.0 + t.size());
		assertSamples(db, TwoStepPatternSamplerFactory.createWeightedFreqTimesFreqDistribution(db, 1, weights), new TestDWeightedFrequency.Tester(db, 2, weights));
	}

	@Test
	public void testDiscriminative() throws Exception {
		PosNegDbInterface pdb = DatabaseFactory.loadLabeledDB(resource("cftp.pos"), resource("cftp.neg"));
		assertSamples(pdb, TwoStepPatternSamplerFactory.createDiscrTimesFreqDistribution(pdb, 1, 0, 0), new TestDDiscriminativity.Tester(pdb, 1, 1, 1));
	}

	@Test
	public void testBuilderWithNegativeFactor() {
		DataPortion all = new DataPortion(db.getTransactions());
		// The negative factor covers the transactions at positions 3, 4 and 5, so the database
		// needs at least six transactions.
		DataPortion last = new DataPortion(db.getTransactions().subList(3, 6));
		Map<Integer, Double> singletonWeights = new HashMap<Integer, Double>();
		singletonWeights.put(2, 3.0);
		TwoStepPatternSampler sampler = new TwoStepPatternSampler.Builder(db).setStarOperation(StarOperation.ADDITIVE)
				.addSingletonWeights(singletonWeights).addPositiveFactor(all, null).addNegativeFactor(last, null).build();
		assertSamples(db, sampler, new GeneralDistributionTester(db, StarOperation.ADDITIVE, 1, singletonWeights,
				Arrays.asList(new DistributionFactor(all, SupportMeasure.POSITIVE), new DistributionFactor(last, SupportMeasure.NEGATIVE)),
				Arrays.asList(uniform(all), uniform(last))));
	}

	private static Map<PlainTransaction, Double> uniform(DataPortion portion) {
		// Gives weight 1.0 to each transaction of the portion.
		Map<PlainTransaction, Double> weights = new HashMap<PlainTransaction, Double>();
		for (PlainTransaction t : portion.getTransactions())
			weights.put(t, 1.0);
		return weights;
	}
}
