package edu.caltetra.consapt;

import cftp.sampling.distribution.DistributionSamplesMap;
import cftp.sampling.distribution.DistributionTester;

import edu.caltetra.consapt.sampling.TwoStepPatternSampler;
import edu.caltetra.consapt.sampling.TwoStepPatternSamplerFactory;

import java.io.File;

import mime.plain.PlainItemSet;
import mime.plain.PlainTransactionDB;
import mime.plain.TransactionDBInterface;

/**
 * For exponents 0 to 2, draws 100000 item sets from iris.pos with the frequency-times-frequency
 * sampler, counts them and writes the observed distribution to a temp file. Its Tester defines the
 * reference measure as support raised to a power, and the counts are checked against that measure.
 */
public class TestDFrequency {
	public static class Tester extends DistributionTester {
		int cardinality;

		public Tester(TransactionDBInterface db, int cardinality) {
			super(db);
			this.cardinality = cardinality;
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			return Math.pow(itemSet.getTIDs().cardinality(), cardinality);
		}
	}

	public static void main(String[] args) throws Exception {
		int runs = 2;
		int samples = 100000;
		for (int i = 0; i <= runs; i++) {
			runTest(samples, i);
		}

	}

	private static void runTest(int samples, int cardinality) throws Exception {
		TransactionDBInterface pdb = new PlainTransactionDB("testData/iris.pos");
		TwoStepPatternSampler tsps = TwoStepPatternSamplerFactory.createFreqTimesFreqDistribution(pdb, cardinality);
		// The tester gets cardinality + 1, so sampler exponent 0 means support to the first power
		// here, and a set with support 4 scores 4.
		DistributionSamplesMap dsm = new DistributionSamplesMap(new Tester(pdb, cardinality + 1), samples);
		for (int i = 0; i < samples; i++) {
			PlainItemSet set = tsps.getNext();
			dsm.incrementSampleOccurence(set);
		}
		dsm.drawDistribution(File.createTempFile("FREQ-test", ".txt").getAbsolutePath(),
				ChartMetaInfoCreator.createForSingle("Frequency", cardinality));
	}
}
