/*
 * Checks the weighted frequency sampler on the iris positive data. All transactions get weight 1
 * except the last, which gets 100, and each run draws 100000 item sets and passes their counts to
 * a DistributionSamplesMap. Tester scores a set as its weighted support raised to an exponent, and
 * main runs sampler cardinalities 0, 1 and 2.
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

public class TestDWeightedFrequency {
  public static class Tester extends DistributionTester {
    private final TransactionDBInterface wdb;
    private final int cardinality;
    private final Map<PlainTransaction, Double> weights;

    public Tester(final TransactionDBInterface pdb, final int cardinality, final Map<PlainTransaction, Double> weights) {
      super(pdb);
      this.wdb = pdb;
      this.cardinality = cardinality;
      this.weights = weights;
    }

    @Override
    public double computeMeasureValue(final PlainItemSet itemSet) {
      // Example: a set found in four weight-1 transactions and the weight-100 one has support 104,
      // and with exponent 2 scores 10816. Exponent 0 scores every set 1.
      return Math.pow(this.getWeightedSupport(itemSet), this.cardinality);
    }

    /**
     * Adds the weight of the transaction at each set bit of the set's own transaction ids; a
     * transaction absent from the map throws NullPointerException on unboxing.
     */
    private double getWeightedSupport(final PlainItemSet itemSet) {
      final BitSet tids = itemSet.getTIDs();
      int ix = -1;
      double weightedSupport = 0;
      while ((ix = tids.nextSetBit(ix + 1)) != -1) {
        weightedSupport += this.weights.get(this.wdb.getTransactions().get(ix));
      }
      return weightedSupport;
    }
  }

  public static void main(final String[] args) throws Exception {
    final int runs = 2;
    // The <= makes the loop run runs + 1 = 3 times.
    for (int i = 0; i <= runs; ++i) {
      TestDWeightedFrequency.runTest(100000, i);
    }
  }

  private static void runTest(final int samples, final int cardinality) throws Exception {
    final TransactionDBInterface pdb = new PlainTransactionDB("testData/iris.pos");
    final Map<PlainTransaction, Double> weights = TestDWeightedFrequency.getWeights(pdb.getTransactions());
    weights.put(pdb.getTransactions().get(pdb.getTransactions().size() - 1), 100d);
    final TwoStepPatternSampler tsps =
        TwoStepPatternSamplerFactory.createWeightedFreqTimesFreqDistribution(pdb, cardinality, weights);
    // The Tester's exponent is the sampler's cardinality plus one.
    final DistributionSamplesMap dsm = new DistributionSamplesMap(new Tester(pdb, cardinality + 1, weights), samples);
    for (int i = 0; i < samples; ++i) {
      final PlainItemSet set = tsps.getNext();
      dsm.incrementSampleOccurence(set);
    }
    // Only an IOException is caught and printed; other failures propagate out of main.
    try {
      dsm.drawDistribution(File.createTempFile("FREQ-test", ".txt").getAbsolutePath(),
                           ChartMetaInfoCreator.createForSingle("Weighted Frequency", cardinality));
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }

  private static Map<PlainTransaction, Double> getWeights(final List<PlainTransaction> transactions) {
    final Map<PlainTransaction, Double> weights = Maps.newHashMap();
    for (final PlainTransaction t : transactions) {
      weights.put(t, 1d);
    }
    return weights;
  }

}
