/*
 * Compares two sampling distributions on a small labeled database by the average support, size and
 * rarity score of their samples. main loads the database into a static field that computeAvgRare
 * later reads. It then builds a multiplicative GeneralDistribution of four positive QFunctions
 * over all transactions, with biases from getInverseBiases, and a DistributionFamilyRare. doTest
 * wraps each distribution in a CFTP instance, sample collects ten collections of 100 samples, and
 * computeMetrics averages the three scores per collection and then over all collections.
 */
package mime;

import cftp.sampling.CouplingFromThePast;
import cftp.sampling.ImpossibleToSampleException;
import cftp.sampling.MetropolisHastingsAlgorithm;
import cftp.sampling.WeightBasedNextStateProposer;
import cftp.sampling.distribution.DistributionFamilyRare;
import cftp.sampling.distribution.GeneralDistribution;
import cftp.sampling.distribution.GeneralDistribution.StarOperation;
import cftp.sampling.distribution.GeneralDistribution.SupportMeasure;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import edu.caltetra.consapt.sampling.DataPortion;
import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mime.mining.ResultDataStructure;
import mime.plain.DatabaseFactory;
import mime.plain.PlainItem;
import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegDbInterface;
import mime.tool.DebugPrinter;

public class Test {

  /**
   * Set in main before any metrics are computed; computeAvgRare divides by its transaction count.
   */
  private static PosNegDbInterface db;

  public static void main(String[] args) throws FileNotFoundException, ImpossibleToSampleException {
    DebugPrinter.verbose = false;
    db = DatabaseFactory.loadLabeledDB(new StringBuilder().append("testData").append(File.separator).append("/labor-small.dat").toString(), true);
    StateSpaceSamplingDistribution rare = new DistributionFamilyRare(db, new WeightBasedNextStateProposer(), 3);
    GeneralDistribution d = new GeneralDistribution(db);
    d.setStarOperation(StarOperation.MULTIPLICATIVE);
    d.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
    d.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
    d.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
    d.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
    d.addBiases(getInverseBiases(db.getItemDB(), db.getTransactions().size()));
    d.initializeForCFTP();
    int crosses = 10;
    int samples = 100;
    doTest(d, crosses, samples);
    doTest(rare, crosses, samples);
  }

  private static void doTest(StateSpaceSamplingDistribution d, int crosses, int samples) {
    CouplingFromThePast cftp = new CouplingFromThePast(new MetropolisHastingsAlgorithm(d), new DoublingBlockSizeComputer(), d);
    List<List<PlainItemSet>> cols = sample(cftp, crosses, samples);
    computeMetrics(cols);
  }

  private static void computeMetrics(List<List<PlainItemSet>> collections) {
    // compute metrics averaged over all collections
    double freqTot = 0;
    double sizeTot = 0;
    double rareTot = 0;
    for (List<PlainItemSet> col : collections) {
      freqTot += computeAvgFreq(col);
      sizeTot += computeAvgSize(col);
      rareTot += computeAvgRare(col);
    }
    // Each total is a mean of per-collection means, so collections weigh equally whatever their
    // size; an empty list of collections gives NaN.
    freqTot = freqTot / collections.size();
    sizeTot = sizeTot / collections.size();
    rareTot = rareTot / collections.size();
    System.out.println(new StringBuilder().append("freq: ").append(freqTot).append(", size: ").append(sizeTot).append(", rare: ").append(rareTot).toString());
  }

  private static double computeAvgRare(List<PlainItemSet> col) {
    double nrTrans = db.getTransactions().size();
    double rare = 0;
    for (PlainItemSet set : col) {
      // The score is the set's relative support times, for each item, one minus that item's
      // relative support. For example, with 10 transactions, a set with support 4 and items of
      // support 5 and 2 scores 0.4 * 0.5 * 0.8 = 0.16.
      double tmp = set.getTIDs().cardinality() / nrTrans;
      for (PlainItem i : set)
        tmp *= (1 - i.getTIDs().cardinality() / nrTrans);
      rare += tmp;
    }
    // An empty collection divides 0 by 0 and gives NaN, which then carries into the average.
    return rare / col.size();
  }

  private static double computeAvgSize(List<PlainItemSet> col) {
    double size = 0;
    for (PlainItemSet set : col)
      size += set.size();
    return size / col.size();
  }

  private static double computeAvgFreq(List<PlainItemSet> col) {
    double sup = 0.;
    for (PlainItemSet set : col) {
      sup += set.getTIDs().cardinality();
    }
    return sup / col.size();
  }

  /**
   * Produces crosses collections, each of the given number of samples. The one CFTP instance is
   * reused, and each collection starts from a fresh result list.
   */
  private static List<List<PlainItemSet>> sample(CouplingFromThePast cftp, int crosses, int samples) {
    List<List<PlainItemSet>> col = new ArrayList<List<PlainItemSet>>();
    for (int i = 0; i < crosses; i++) {
      List<PlainItemSet> c = new ArrayList<PlainItemSet>();
      ResultDataStructure.PlainList res = new ResultDataStructure.PlainList();
      cftp.runIndependentTrials(res, samples);
      // Copies the sampled sets out of the result structure into the collection's own list.
      c.addAll(res.getList());
      col.add(c);
    }
    return col;
  }

  private static Map<Integer, Double> getInverseBiases(PlainItemDB itemDB, int numberOfTransactions) {
    Map<Integer, Double> map = new HashMap<Integer, Double>();
    for (PlainItem item : itemDB) {
      // The bias is one minus the item's relative support, and the 1.0 factor avoids integer
      // division. An item in 3 of 12 transactions gets 0.75, and one in no transaction gets 1.0.
      map.put(item.getId(), 1 - (1.0 * item.getTIDs().cardinality()) / numberOfTransactions);
    }
    return map;
  }

}
