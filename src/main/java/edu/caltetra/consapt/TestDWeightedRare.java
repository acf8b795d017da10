/*
 * Checks the weighted rare-pattern sampler on the iris positive data, with the same weight setup
 * and three runs as the weighted frequency check. Tester starts from a set's weighted support
 * raised to an exponent. It then multiplies in, for each item, the share of total weight held by
 * transactions lacking that item.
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

import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;
import mime.plain.TransactionDBInterface;

public class TestDWeightedRare {
  public static class Tester extends DistributionTester {
    private final TransactionDBInterface wdb;
    private final int cardinality;
    /**
     * Sum of every value in the weight map when the Tester is built; later changes to the map are
     * not reflected.
     */
    private double totalWeight;
    private final Map<PlainTransaction, Double> weights;

    public Tester(final TransactionDBInterface pdb, final int cardinality, final Map<PlainTransaction, Double> weights) {
      super(pdb);
      this.wdb = pdb;
      this.cardinality = cardinality;
      this.weights = weights;
      this.totalWeight = 0;
      for (final double weight : weights.values()) {
        this.totalWeight += weight;
      }
    }

    @Override
    public double computeMeasureValue(final PlainItemSet itemSet) {
      // Worked case: total weight 10, set support 4, exponent 2, and items with supports 2 and 5
      // give 16 × 0.8 × 0.5 = 6.4. An empty set keeps only the support factor, and an item present
      // in every transaction makes the value 0.
      double value = Math.pow(this.getWeightedSupport(itemSet.getTIDs()), this.cardinality);
      for (final PlainItem item : itemSet) {
        value *= this.getWeightedNegativeSupport(item);
      }
      return value;
    }

    /**
     * Returns 1 minus the item's weighted support over the total weight, so with positive weights
     * the factor lies between 0 and 1.
     */
    private double getWeightedNegativeSupport(final PlainItem item) {
      return 1 - (this.getWeightedSupport(item.getTIDs()) / this.totalWeight);
    }

    /**
     * Walks the set bits with nextSetBit and adds each indexed transaction's weight; no set bits
     * gives 0.
     */
    private double getWeightedSupport(final BitSet tids) {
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
    for (int i = 0; i <= runs; ++i) {
      TestDWeightedRare.runTest(100000, i);
    }
  }

  private static void runTest(final int samples, final int cardinality) throws Exception {
    final TransactionDBInterface pdb = new PlainTransactionDB("testData/iris.pos");
    final Map<PlainTransaction, Double> weights = TestDWeightedRare.getWeights(pdb.getTransactions());
    weights.put(pdb.getTransactions().get(pdb.getTransactions().size() - 1), 100d);
    final TwoStepPatternSampler tsps =
        TwoStepPatternSamplerFactory.createWeightedRareTimesFreqDistribution(pdb, cardinality, weights);
    // The Tester exponent is one above the sampler cardinality.
    final DistributionSamplesMap dsm = new DistributionSamplesMap(new Tester(pdb, cardinality + 1, weights), samples);
    for (int i = 0; i < samples; ++i) {
      final PlainItemSet set = tsps.getNext();
      dsm.incrementSampleOccurence(set);
    }
    try {
      dsm.drawDistribution(File.createTempFile("FREQ-test", ".txt").getAbsolutePath(),
                           ChartMetaInfoCreator.createForSingle("Weighted Rare", cardinality));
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
