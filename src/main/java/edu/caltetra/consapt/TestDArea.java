/*
 * Checks the area-times-frequency sampler empirically: for exponents 0 to 2 it draws 100000 item
 * sets from iris.pos, counts them in a DistributionSamplesMap and writes the observed distribution
 * to a temp file. The nested Tester supplies the reference measure, which is item-set size times
 * support raised to a power.
 */
package edu.caltetra.consapt;

import cftp.sampling.distribution.DistributionSamplesMap;
import cftp.sampling.distribution.DistributionTester;

import edu.caltetra.consapt.sampling.TwoStepPatternSampler;
import edu.caltetra.consapt.sampling.TwoStepPatternSamplerFactory;

import java.io.File;

import mime.plain.PlainItemSet;
import mime.plain.PlainTransactionDB;
import mime.plain.TransactionDBInterface;

public class TestDArea {

	public static class Tester extends DistributionTester {
		int cardinality;

		public Tester(TransactionDBInterface db, int cardinality) {
			super(db);
			this.cardinality = cardinality;
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			return itemSet.size() * Math.pow(itemSet.getTIDs().cardinality(), cardinality);
		}
	}

	public static void main(String[] args) throws Exception {
		int runs = 2;
		// Because the test is `i <= runs`, this makes three runs with exponents 0, 1 and 2.
		for (int i = 0; i <= runs; i++) {
			runTest(100000, i);
		}

	}

	private static void runTest(int samples, int cardinality) throws Exception {
		TransactionDBInterface pdb = new PlainTransactionDB("testData/iris.pos");
		TwoStepPatternSampler tsps = TwoStepPatternSamplerFactory.createAreaTimesFreqDistribution(pdb, cardinality);
		// The tester gets cardinality + 1, so sampler exponent 0 pairs with a reference of size
		// times support, and a set of size 2 with support 5 scores 10.
		DistributionSamplesMap dsm = new DistributionSamplesMap(new Tester(pdb, cardinality + 1), samples);
		for (int i = 0; i < samples; i++) {
			PlainItemSet set = tsps.getNext();
			dsm.incrementSampleOccurence(set);
		}
		dsm.drawDistribution(File.createTempFile("AREA-test", ".txt").getAbsolutePath(),
				ChartMetaInfoCreator.createForSingle("Area", cardinality));
	}
}
