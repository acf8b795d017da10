/*
 * Checks a weighted discriminativity sampler on a small positive/negative test database by drawing
 * many item sets and handing their counts to a DistributionSamplesMap. runTest gives every
 * transaction weight 1 and overrides three weights. It then builds the sampler from the factory
 * and a Tester from the same weight map. Tester.computeMeasureValue scores a set from three
 * weighted quantities, each raised to its own exponent: its support in the whole database, its
 * support in the positives, and the negative weight it leaves uncovered.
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
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.PosNegTransactionDb;

public class TestDWeightedDiscriminativity {
  public static class Tester extends DistributionTester {
    private final PosNegDbInterface pdb;
    private final int cardinality;
    private final int cardinalityPos;
    private final int cardinalityNeg;
    /**
     * Sum of the weights of all negative transactions, fixed once in the constructor; later
     * changes to the shared weight map do not reach it.
     */
    private final double negTransactionsWeight;
    private final Map<PlainTransaction, Double> weights;

    public Tester(final PosNegDbInterface wdb, final int cardinality, final int cardinalityPos, final int cardinalityNeg,
                  final Map<PlainTransaction, Double> weights) {
      super(wdb);
      this.pdb = wdb;
      this.cardinality = cardinality;
      this.cardinalityPos = cardinalityPos;
      this.cardinalityNeg = cardinalityNeg;
      this.weights = weights;
      this.negTransactionsWeight = this.getNegTransactionWeights();
    }

    @Override
    public double computeMeasureValue(final PlainItemSet itemSet) {
      // With the exponents main gives the tester (0, 2, 2), the first factor is always 1 and the
      // value is posWeight² × (negTotal − negCovered)². For example, positive weight 3, negative
      // total 10 and negative coverage 4 give 9 × 36 = 324. A set covering all negative weight
      // scores 0.
      return Math.pow(this.getWeightedSupport(itemSet), this.cardinality)
             * Math.pow(this.getWeightedSupportPos(itemSet), this.cardinalityPos)
             * Math.pow((this.negTransactionsWeight - this.getWeightedSupportNeg(itemSet)), this.cardinalityNeg);
    }

    /**
     * Every negative transaction needs an entry in the weight map; a missing one unboxes null and
     * throws NullPointerException.
     */
    private double getNegTransactionWeights() {
      double d = 0;
      for (final PlainTransaction t : this.pdb.getTransactionsNeg()) {
        d += this.weights.get(t);
      }
      return d;
    }

    /**
     * Walks the set bits with nextSetBit until it returns -1 and adds the weight of each indexed
     * transaction from the full transaction list; no set bits gives 0.
     */
    private double getWeightedSupport(final BitSet tids) {
      int ix = -1;
      double weightedSupport = 0;
      while ((ix = tids.nextSetBit(ix + 1)) != -1) {
        weightedSupport += this.weights.get(this.pdb.getTransactions().get(ix));
      }
      return weightedSupport;
    }

    /**
     * The three support helpers differ only in which item set view supplies the transaction ids:
     * whole database, positives or negatives.
     */
    private double getWeightedSupport(final PlainItemSet itemSet) {
      final BitSet tids = this.pdb.getCompleteDbItemSet(itemSet).getTIDs();
      return this.getWeightedSupport(tids);
    }

    private double getWeightedSupportPos(final PlainItemSet itemSet) {
      final BitSet tids = this.pdb.getPosItemSet(itemSet).getTIDs();
      return this.getWeightedSupport(tids);
    }

    private double getWeightedSupportNeg(final PlainItemSet itemSet) {
      final BitSet tids = this.pdb.getNegItemSet(itemSet).getTIDs();
      return this.getWeightedSupport(tids);
    }
  }

  public static void main(final String[] args) throws Exception {
    final int samples = 100000;
    for (final int cardinality : new int[] {0}) {
      for (final int cardinalityPos : new int[] {1}) {
        for (final int cardinalityNeg : new int[] {1}) {
          TestDWeightedDiscriminativity.runTest(samples, cardinality, cardinalityPos, cardinalityNeg);
        }
      }
    }
  }

  private static void runTest(final int samples, final int cardinality, final int cardinalityPos, final int cardinalityNeg)
                                                                                                                            throws Exception {
    final PosNegDbInterface pdb = new PosNegTransactionDb("testData/testDiscriminativityOverlap.dat", true);
    final Map<PlainTransaction, Double> weights = TestDWeightedDiscriminativity.getWeights(pdb.getTransactions());
    // These overrides replace the uniform weight of 1 and must come before the Tester is built,
    // because the Tester caches the negative total in its constructor.
    weights.put(pdb.getTransactions().get(pdb.getTransactions().size() - 3), 1009.0);
    weights.put(pdb.getTransactions().get(pdb.getTransactions().size() - 2), 39.0);
    weights.put(pdb.getTransactionsPos().get(1), 100d);
    final TwoStepPatternSampler tsps =
        TwoStepPatternSamplerFactory.createWeightedDiscrTimesFreqDistribution(
            pdb, cardinality, cardinalityPos, cardinalityNeg, weights);
    // The Tester's positive and negative exponents are one above the sampler's, so with main's
    // values it uses 0, 2 and 2.
    final DistributionSamplesMap dsm = new DistributionSamplesMap(new Tester(pdb, cardinality, cardinalityPos + 1,
                                                                             cardinalityNeg + 1, weights),
                                                                  samples);
    for (int i = 0; i < samples; ++i) {
      PlainItemSet set;
      // Empty sets are redrawn, so exactly samples non-empty sets are counted, though the number
      // of getNext calls has no bound.
      do {
        set = tsps.getNext();
      } while (set.size() == 0);
      dsm.incrementSampleOccurence(set);
    }
    // Only an IOException is caught and printed; other exceptions propagate out of runTest.
    try {
      dsm.drawDistribution(File.createTempFile("FREQ-test", ".txt").getAbsolutePath(),
                           ChartMetaInfoCreator.createForLabeled("Weighted Discriminativity", cardinality, cardinalityPos + 1,
                                                                 cardinalityNeg + 1));
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts every transaction at weight 1.0; callers overwrite single entries afterwards.
   */
  private static Map<PlainTransaction, Double> getWeights(final List<PlainTransaction> transactions) {
    final Map<PlainTransaction, Double> weights = Maps.newHashMap();
    for (final PlainTransaction t : transactions) {
      weights.put(t, 1d);
    }
    return weights;
  }

}
