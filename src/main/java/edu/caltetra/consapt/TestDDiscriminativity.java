/*
 * Runs the discriminativity sampler on test.dat for all eight 0/1 combinations of three exponents,
 * with 100000 draws each, and counts the item sets it draws. The nested Tester scores an item set
 * as the product of three factors, each raised to its own exponent: full support, positive
 * support, and the number of negative transactions that do not contain the set. Each run writes
 * the counted distribution to a temp file whose chart title names the exponents.
 */
package edu.caltetra.consapt;

import cftp.sampling.distribution.DistributionSamplesMap;
import cftp.sampling.distribution.DistributionTester;

import edu.caltetra.consapt.sampling.TwoStepPatternSampler;
import edu.caltetra.consapt.sampling.TwoStepPatternSamplerFactory;

import java.io.File;
import java.io.IOException;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.PosNegTransactionDb;

public class TestDDiscriminativity {
	public static class Tester extends DistributionTester {
		private final PosNegDbInterface posNegDb;
		private final int cardinality;
		private final int cardinalityPos;
		private final int cardinalityNeg;

		public Tester(PosNegDbInterface db, int cardinality, int cardinalityPos, int cardinalityNeg) {
			super(db);
			this.posNegDb = db;
			this.cardinality = cardinality;
			this.cardinalityPos = cardinalityPos;
			this.cardinalityNeg = cardinalityNeg;
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// For example, exponents (1, 2, 2) with full support 5, positive support 3 and 10
			// negatives, 4 of which contain the set, give 5 * 9 * 36 = 1620.
			return 1 * Math.pow(posNegDb.getCompleteDbItemSet(itemSet).getTIDs().cardinality(), cardinality)
					* Math.pow(posNegDb.getPosItemSet(itemSet).getTIDs().cardinality(), cardinalityPos)
					* Math.pow(posNegDb.getTransactionsNeg().size()
							- posNegDb.getNegItemSet(itemSet).getTIDs().cardinality(), cardinalityNeg);
		}
	}

	public static void main(String[] args) throws Exception {
		int samples = 100000;
		runTest(samples, 0, 0, 0);
		runTest(samples, 1, 0, 0);
		runTest(samples, 0, 1, 0);
		runTest(samples, 0, 0, 1);
		runTest(samples, 1, 1, 0);
		runTest(samples, 0, 1, 1);
		runTest(samples, 1, 0, 1);
		runTest(samples, 1, 1, 1);
	}
	private static void runTest(int samples, int cardinality, int cardinalityPos, int cardinalityNeg) throws Exception {
		PosNegDbInterface pdb = new PosNegTransactionDb("testData/test.dat");
		TwoStepPatternSampler tsps = TwoStepPatternSamplerFactory.createDiscrTimesFreqDistribution(pdb, cardinality, cardinalityPos, cardinalityNeg);
		// The positive and negative exponents are raised by one for the tester, while the
		// full-support exponent is passed unchanged.
		DistributionSamplesMap dsm = new DistributionSamplesMap(new Tester(pdb, cardinality, cardinalityPos + 1, cardinalityNeg + 1), samples);
		for (int i = 0; i < samples; i++) {
			PlainItemSet set = tsps.getNext();
			dsm.incrementSampleOccurence(set);
		}
		try {
			dsm.drawDistribution(File.createTempFile("DISCR-test", ".txt").getAbsolutePath(), ChartMetaInfoCreator.createForLabeled("Discriminativity", cardinality, cardinalityPos, cardinalityNeg));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
