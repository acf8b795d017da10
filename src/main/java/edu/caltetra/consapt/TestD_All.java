/*
 * Runs each sampler check in turn, pausing for console input between them, and ends with a
 * randomized configuration test. testRandom uses one seeded Random to draw a star operation,
 * singleton item weights, one to three data portions each paired with a support measure, and
 * per-portion transaction weights. The same choices feed both a TwoStepPatternSampler.Builder and
 * a GeneralDistributionTester. The tester's DistributionSamplesMap then counts 100000 sampled sets
 * and draws the result.
 */
package edu.caltetra.consapt;

import cftp.sampling.distribution.DistributionSamplesMap;
import cftp.sampling.distribution.GeneralDistribution;
import cftp.sampling.distribution.GeneralDistribution.StarOperation;
import cftp.sampling.distribution.GeneralDistribution.SupportMeasure;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import edu.caltetra.consapt.sampling.DataPortion;
import edu.caltetra.consapt.sampling.DistributionFactor;
import edu.caltetra.consapt.sampling.TwoStepPatternSampler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.PosNegTransactionDb;

public class TestD_All {
  public static void main(final String[] args) throws Exception {
    System.out.println("Frequency");
    TestDFrequency.main(args);
    // Blocks until a byte of input arrives, so each check's output can be inspected before the
    // next starts.
    System.in.read();

    System.out.println("Weighted Frequency");
    TestDWeightedFrequency.main(args);
    System.in.read();

    System.out.println("Area");
    TestDArea.main(args);
    System.in.read();

    System.out.println("Weighted Area");
    TestDWeightedArea.main(args);
    System.in.read();

    System.out.println("Rare");
    TestDRare.main(args);
    System.in.read();

    System.out.println("WeightedRare");
    TestDWeightedRare.main(args);
    System.in.read();

    System.out.println("Discriminativity");
    TestDDiscriminativity.main(args);
    System.in.read();

    System.out.println("WeightedDiscriminativity");
    TestDWeightedDiscriminativity.main(args);
    System.in.read();

    System.out.println("Random");
    TestD_All.testRandom();
  }

  /**
   * Seed 100 makes testRandom choose the same configuration every run, as long as the random calls
   * keep their order; adding or moving a draw changes every later choice.
   */
  private static Random random = new Random(100l);

  private static void testRandom() throws Exception {
    final int samples = 100000;
    final PosNegTransactionDb db = new PosNegTransactionDb("iris.dat");
    final StarOperation starOperation = TestD_All.getRandomStarOperation();
    final double biasWeight = 1d;
    // Asks for half as many singleton weights as there are items, rounded down by integer
    // division.
    final Map<Integer, Double> sWeights = TestD_All.newSingletonWeightsFrom1To10(db, db.getItemDB().size() / 2);
    // nextInt(3) yields 0 to 2, so one to three portions.
    final int nrPortions = 1 + TestD_All.random.nextInt(3);
    final List<DataPortion> dataPortions = TestD_All.getRandomDataPortions(db, nrPortions);
    final List<SupportMeasure> supportMeasures = TestD_All.getRandomSupportMeasures(db, nrPortions);
    final List<DistributionFactor> qFunctions = Lists.newArrayList();
    for (int i = 0; i < nrPortions; ++i) {
      qFunctions.add(new DistributionFactor(dataPortions.get(i), supportMeasures.get(i)));
    }
    // dataPortions, supportMeasures, qFunctions and tWeights are all indexed in parallel, one
    // entry per portion.
    final List<Map<PlainTransaction, Double>> tWeights = TestD_All.getRandomTransactionWeights(dataPortions);

    System.out.println(db);
    System.out.println(starOperation);
    System.out.println(biasWeight);
    System.out.println(sWeights);
    System.out.println(dataPortions);
    System.out.println(supportMeasures);
    System.out.println(qFunctions);
    System.out.println(tWeights);

    final TwoStepPatternSampler.Builder builder = new TwoStepPatternSampler.Builder(db);
    builder.setStarOperation(starOperation).addSingletonWeights(sWeights);
    for (int i = 0; i < nrPortions; ++i) {
      // POSITIVE measures become positive factors and every other measure a negative factor, each
      // with its portion's weights.
      if (supportMeasures.get(i).equals(GeneralDistribution.SupportMeasure.POSITIVE)) {
        builder.addPositiveFactor(dataPortions.get(i), tWeights.get(i));
      } else {
        builder.addNegativeFactor(dataPortions.get(i), tWeights.get(i));
      }
    }
    // The tester receives the same star operation, singleton weights, factors and transaction
    // weights as the builder, plus the bias weight, which the builder is never given.
    final DistributionSamplesMap dsm =
        new DistributionSamplesMap(new GeneralDistributionTester(db, starOperation, biasWeight, sWeights, qFunctions,
                                                                     tWeights), samples);
    final TwoStepPatternSampler sampler = builder.build();
    for (int i = 0; i < samples; ++i) {
      final PlainItemSet set = sampler.getNext();
      dsm.incrementSampleOccurence(set);
    }
    dsm.drawDistribution(File.createTempFile("tmp", "tmp").getAbsolutePath());
  }

  /**
   * Always MULTIPLICATIVE here.
   */
  private static StarOperation getRandomStarOperation() {
    return StarOperation.MULTIPLICATIVE;
  }

  private static List<Map<PlainTransaction, Double>>
      getRandomTransactionWeights(final List<DataPortion> dataPortions) {
    final List<Map<PlainTransaction, Double>> weights = Lists.newArrayList();
    for (final DataPortion dataPortion : dataPortions) {
      weights.add(TestD_All.getRandomTransactionWeights(dataPortion));
    }
    return weights;
  }

  /**
   * Each portion gets random or uniform weights with equal probability.
   */
  private static Map<PlainTransaction, Double> getRandomTransactionWeights(final DataPortion dataPortion) {
    if (TestD_All.random.nextBoolean()) {
      return TestD_All.getRandomTransactionWeightsFrom1To10(dataPortion.getTransactions());
    } else {
      return TestD_All.createUniformWeights(dataPortion.getTransactions());
    }
  }

  private static Map<PlainTransaction, Double> createUniformWeights(final List<PlainTransaction> transactions) {
    final Map<PlainTransaction, Double> weights = Maps.newHashMap();
    for (final PlainTransaction t : transactions) {
      weights.put(t, 1d);
    }
    return weights;
  }

  private static Map<PlainTransaction, Double>
      getRandomTransactionWeightsFrom1To10(final List<PlainTransaction> transactions) {
    final Map<PlainTransaction, Double> weights = Maps.newHashMap();
    for (final PlainTransaction t : transactions) {
      // Values lie in [1, 10): a draw of 0.35 gives 3.5, and any draw below 0.1 is raised to
      // exactly 1, so about a tenth of weights equal 1.
      weights.put(t, Math.max(1d, TestD_All.random.nextDouble() * 10));
    }
    return weights;
  }

  private static List<SupportMeasure> getRandomSupportMeasures(final PosNegTransactionDb db, final int size) {
    final List<SupportMeasure> supportMeasures = Lists.newArrayList();
    for (int i = 0; i < size; ++i) {
      supportMeasures.add(TestD_All.getRandomSupportMeasure());
    }
    return supportMeasures;
  }

  private static SupportMeasure getRandomSupportMeasure() {
    // Negative about 30% of the time, positive otherwise.
    if (TestD_All.random.nextDouble() <= 0.3) {
      return SupportMeasure.NEGATIVE;
    } else {
      return SupportMeasure.POSITIVE;
    }
  }

  private static List<DataPortion> getRandomDataPortions(final PosNegDbInterface db, final int size) {
    final List<DataPortion> dataPortions = Lists.newArrayList();
    for (int i = 0; i < size; ++i) {
      dataPortions.add(TestD_All.getRandomDataPortion(db));
    }
    return dataPortions;
  }

  private static DataPortion getRandomDataPortion(final PosNegDbInterface db) {
    // The second test uses a fresh draw, so negatives come out about 30% of the time, positives
    // 0.7 × 0.6 = 42% and the whole database 28%.
    if (TestD_All.random.nextDouble() <= 0.3) {
      return new DataPortion(db.getTransactionsNeg());
    } else if (TestD_All.random.nextDouble() <= 0.6) {
      return new DataPortion(db.getTransactionsPos());
    } else {
      return new DataPortion(db.getTransactions());
    }
  }

  private static Map<Integer, Double> newSingletonWeightsFrom1To10(final TransactionDBInterface db, final int size) {
    final Map<Integer, Double> map = Maps.newHashMap();
    final PlainItemDB itemDB = db.getItemDB();
    for (int i = 0; i < size; ++i) {
      // Ids are drawn with replacement, so a repeated id overwrites its earlier weight and the map
      // can hold fewer than size entries.
      final int id = TestD_All.random.nextInt(itemDB.size());
      final double weight = Math.max(1d, TestD_All.random.nextDouble() * 10);
      // this assumes ids range from [0..itemDB.size())
      map.put(id, weight);
    }
    return map;
  }

}
