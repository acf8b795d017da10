/*
 * Tests the weighted-area sampler: each transaction of iris.pos gets weight 1 except the last,
 * which gets 100. For exponents 0 to 2 it draws 100000 item sets, counts them and charts the
 * result to a temp file. The Tester's reference measure is item-set size times weighted support
 * raised to a power, where weighted support sums the weights of the transactions in the set's tid
 * list. The sampler and the tester share the same weight map.
 */
package edu.caltetra.consapt;

import cftp.sampling.distribution.DistributionSamplesMap;
import cftp.sampling.distribution.DistributionTester;

import com.google.common.collect.Maps;

import edu.caltetra.consapt.sampling.TwoStepPatternSampler;
import edu.caltetra.consapt.sampling.TwoStepPatternSamplerFactory;

import java.io.File;
import java.io.IOException;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;
import mime.plain.TransactionDBInterface;

public class TestDWeightedArea {

	public static class Tester extends DistributionTester {
		int cardinality;
		private final TransactionDBInterface wdb;
		private final Map<PlainTransaction, Double> weights;

		public Tester(TransactionDBInterface pdb, int cardinality, Map<PlainTransaction, Double> weights) {
			super(pdb);
			this.wdb = pdb;
			this.cardinality = cardinality;
			this.weights = weights;
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			return itemSet.size() * Math.pow(getWeightedSupport(itemSet), cardinality);
		}

		private double getWeightedSupport(PlainItemSet itemSet) {
			BitSet tids = itemSet.getTIDs();
			int ix = -1;
			double weightedSupport = 0;
			// Walks the set bits of the tid list; each bit index is a position in
			// getTransactions(), and the weight of that transaction is looked up in the map.
			while ((ix = tids.nextSetBit(ix+1)) != -1) {
				weightedSupport += weights.get(wdb.getTransactions().get(ix));
			}
			return weightedSupport;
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
		Map<PlainTransaction, Double> weights = getWeights(pdb.getTransactions());
		// Replaces the last transaction's weight of 1 with 100, so any set whose tid list includes
		// that transaction gains 99 extra weighted support.
		weights.put(pdb.getTransactions().get(pdb.getTransactions().size() - 1), 100.0);
		TwoStepPatternSampler tsps = TwoStepPatternSamplerFactory.createWeightedAreaTimesFreqDistribution(pdb,
				cardinality, weights);
		DistributionSamplesMap dsm = new DistributionSamplesMap(new Tester(pdb, cardinality + 1, weights), samples);
		for (int i = 0; i < samples; i++) {
			PlainItemSet set = tsps.getNext();
			dsm.incrementSampleOccurence(set);
		}
		try {
			dsm.drawDistribution(File.createTempFile("FREQ-test", ".txt").getAbsolutePath(),
					ChartMetaInfoCreator.createForSingle("Weighted Area", cardinality));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Map<PlainTransaction, Double> getWeights(List<PlainTransaction> transactions) {
		Map<PlainTransaction, Double> weights = Maps.newHashMap();
		for (PlainTransaction t : transactions) {
			weights.put(t, 1.0);
		}
		return weights;
	}
}
