package edu.caltetra.consapt;

import cftp.sampling.distribution.DistributionSamplesMap;
import cftp.sampling.distribution.DistributionTester;

import edu.caltetra.consapt.sampling.TwoStepPatternSampler;
import edu.caltetra.consapt.sampling.TwoStepPatternSamplerFactory;

import java.io.File;

import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransactionDB;
import mime.plain.TransactionDBInterface;

/**
 * Uses the same harness as the other distribution tests, but for the rare sampler: 100000 draws
 * from iris.pos for each exponent from 0 to 2, counted and charted to a temp file. The Tester
 * multiplies support raised to a power by, for each item, the fraction of transactions that lack
 * that item, so sets made of rare items score higher.
 */
public class TestDRare {

	public static class Tester extends DistributionTester {
		int cardinality;

		public Tester(TransactionDBInterface db, int cardinality) {
			super(db);
			this.cardinality = cardinality;
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// Kept as a double so the per-item division below uses floating point rather than
			// integer division.
			double size = db.getTransactions().size();
			double value = Math.pow(itemSet.getTIDs().cardinality(), cardinality);
			for (PlainItem item : itemSet) {
				// With 150 transactions, an item found in 30 of them contributes 1 - 30/150 = 0.8,
				// and an item present everywhere makes the whole score 0.
				double prob = 1 - item.getTIDs().cardinality() / size;
				value *= prob;
			}
			return value;
		}
	}

	public static void main(String[] args) throws Exception {
		int runs = 2;
		for (int i = 0; i <= runs; i++) {
			runTest(100000, i);
		}

	}

	private static void runTest(int samples, int cardinality) throws Exception {
		TransactionDBInterface pdb = new PlainTransactionDB("testData/iris.pos");
		TwoStepPatternSampler tsps = TwoStepPatternSamplerFactory.createRareTimesFreqDistribution(pdb, cardinality);
		DistributionSamplesMap dsm = new DistributionSamplesMap(new Tester(pdb, cardinality + 1), samples);
		for (int i = 0; i < samples; i++) {
			PlainItemSet set = tsps.getNext();
			dsm.incrementSampleOccurence(set);
		}
		dsm.drawDistribution(File.createTempFile("RARE-test", ".txt").getAbsolutePath(),
				ChartMetaInfoCreator.createForSingle("Rare", cardinality));
	}

}
