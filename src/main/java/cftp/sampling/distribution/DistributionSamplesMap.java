/*
 * Tallies how often each sampled item set occurs and compares the empirical frequencies with a
 * DistributionTester's measure divided by a normalization factor. Samples are added one at a time
 * with incrementSampleOccurence. A test method then computes the total variation distance, half
 * the summed absolute differences. A draw method writes a plot file of both series and starts a
 * separate Plotter JVM on it. The normalization factor is computed once, lazily, from the sampled
 * sets. The mined-set variants need testSamplesAgainstDistribution2 before drawDistribution2.
 */
package cftp.sampling.distribution;

import edu.caltetra.consapt.tool.ChartMetaInfoBean;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mime.plain.PlainItemSet;
import mime.plain.TransactionDBInterface;
import mime.tool.DebugPrinter;
import mime.tool.Utilities;
import mime.tool.threading.StreamReader;

import tool.AprioriBorgelt;

import ua.ac.be.viz.PlotterHeaderTypes;

public class DistributionSamplesMap {
  /**
   * Supplies the unnormalized measure of each item set and the normalization factor.
   */
  private final DistributionTester samplesTester;
  /**
   * Counts recorded samples; it starts at 0 and is the denominator of every empirical frequency.
   */
  private int numberOfSamples;
  /**
   * Keyed by PlainItemSet equality, so equal sets drawn separately share one counter.
   */
  private final Map<PlainItemSet,AtomicInteger> sampleMap;
  /**
   * -1 marks "not yet computed"; once set, it is never recomputed, even if more samples arrive
   * later.
   */
  private double normalizationFactor = -1;

  /**
   * Stays null until testSamplesAgainstDistribution2 runs.
   */
  private List<PlainItemSet> minedSets;

  public DistributionSamplesMap(DistributionTester samplesTester,int numberOfSamples){
    this.samplesTester=samplesTester;
    // The constructor argument only sizes the map, e.g. 100000 gives capacity 150000; the counter
    // field still starts at 0.
    this.sampleMap = new HashMap<PlainItemSet,AtomicInteger>((int)(numberOfSamples*1.5));
  }
  
  public void incrementSampleOccurence(PlainItemSet plainItemSet){
    // An empty set is still counted; it only triggers a console message.
    if (plainItemSet.size()==0)
      System.out.println("dit mag niet");
    
    numberOfSamples++;
    AtomicInteger count=sampleMap.get(plainItemSet);
    if (count!=null)
      count.incrementAndGet();
    else
      sampleMap.put(plainItemSet,new AtomicInteger(1));     
  }

  public void testSamplesAgainstDistribution(TwoStepSamplingDistribution distribution){
    if (normalizationFactor == -1) //check should we compute in advance
      this.normalizationFactor = samplesTester.computeNormalizationFactor(sampleMap.keySet());

    double totalVariationDistance=0;
    int i=0;
    for (Map.Entry<PlainItemSet,AtomicInteger> entry : sampleMap.entrySet()) {
      double d;
      // Each term is half the absolute gap between expected and observed probability, e.g.
      // measure/Z = 0.3 and 25 of 100 samples gives |0.3 - 0.25| / 2 = 0.025.
      totalVariationDistance+=(d=Math.abs(samplesTester.computeMeasureValue(entry.getKey())/normalizationFactor-entry.getValue().doubleValue()/numberOfSamples)/2);
      // Logs entries whose term exceeds 1/820 (about 0.00122), printing index, set, TID
      // cardinality and the term.
      if (d>1./820.)
        DebugPrinter.println(this,i+" "+entry.getKey()+" "+entry.getKey().getTIDs().cardinality()+" "+d);
      
      i++;
    }
    System.out.println("Total variation distance: " + totalVariationDistance);
  }
  
  public void testSamplesAgainstDistribution2(TwoStepSamplingDistribution distribution) {
    // Iterates mined sets instead of sampled ones, so an unsampled set adds half its expected
    // probability.
    this.minedSets = getAllItemSets(distribution.getDB());
    if (normalizationFactor == -1) //check should we compute in advance
       this.normalizationFactor = samplesTester.computeNormalizationFactor(sampleMap.keySet());
    
    double totalVariationDistance=0;
    int i=0;
    for (PlainItemSet itemset :  minedSets) {
      double value = 0;
      AtomicInteger atomicInteger = sampleMap.get(itemset);
      
      if (atomicInteger!=null)  
        value = atomicInteger.doubleValue();
      
      
      double d;
      totalVariationDistance+=(d=Math.abs(samplesTester.computeMeasureValue(itemset)/normalizationFactor-value/numberOfSamples)/2);
      if (d>1./820.)
        DebugPrinter.println(this,i+" "+itemset+" "+itemset.getTIDs().cardinality()+" "+d);
      
      i++;
      
    }
    System.out.println("Total variation distance: " + totalVariationDistance);
    
  }


  /**
   * Mines all frequent item sets of the database with AprioriBorgelt,
   * sorted by their string form.
   */
  private List<PlainItemSet> getAllItemSets(final TransactionDBInterface db) {

    // The resulting list also fixes the column order used by writeToFile2.
    AprioriBorgelt ap = new AprioriBorgelt(1, 2, Integer.MAX_VALUE, AprioriBorgelt.TargetType.Frequent_Item_Sets, db.getTransactions(), db.getItemDB());
    List<PlainItemSet> sets = ap.run();
    // Sorting by string form gives a deterministic order across runs.
    Collections.sort(sets, new Comparator<PlainItemSet>() {
      @Override
      public int compare(PlainItemSet o1, PlainItemSet o2) {
        return o1.toString().compareTo(o2.toString());
      }
    });
    return sets;
  }
  
  private void writeToFile(String filename, ChartMetaInfoBean metaInfo) throws IOException {
    if (normalizationFactor == -1) //should we compute in advance
       this.normalizationFactor = samplesTester.computeNormalizationFactor(sampleMap.keySet());
    
    try {
      BufferedWriter output = new BufferedWriter(new FileWriter(filename));
      // The header is key=value lines followed by a blank line, then a "computed:" row and an
      // "expected:" row of space-separated numbers.
      output.write(PlotterHeaderTypes.TITLE.toString() + "=" + metaInfo.getTitle() + "\n");
      output.write(PlotterHeaderTypes.XAXISNAME.toString() + "=" + metaInfo.getXAxisName() + "\n");
      output.write(PlotterHeaderTypes.YAXISNAME.toString() + "=" + metaInfo.getYAxisName() + "\n");
      output.write(PlotterHeaderTypes.TYPE.toString() + "=line\n\n");
      output.write("computed: ");
      double d = 0;
      double dd=0;

      DebugPrinter.println(this,"Number of samples "+sampleMap.size());      
      ArrayList<Map.Entry<PlainItemSet, AtomicInteger>> list=new ArrayList<Map.Entry<PlainItemSet,AtomicInteger>>(sampleMap.entrySet());
      // Both rows iterate this one sorted list, so the nth value in each row refers to the same
      // item set.
      Collections.sort(list,new Comparator<Map.Entry<PlainItemSet,AtomicInteger>>(){
        @Override
        public int compare(Map.Entry<PlainItemSet, AtomicInteger> o1, Map.Entry<PlainItemSet, AtomicInteger> o2) {
          PlainItemSet s1 = o1.getKey();
          PlainItemSet s2 = o2.getKey();

          return s1.toString().compareTo(s2.toString());
        }
      });
      for (Map.Entry<PlainItemSet,AtomicInteger> entry : list)

      {
        output.write((d=entry.getValue().doubleValue()/numberOfSamples) + " ");
        DebugPrinter.println(entry.getKey()+" ("+entry.getKey().size()+":"+entry.getKey().getTIDs().cardinality()+") "+" "+d+" "+samplesTester.computeMeasureValue(entry.getKey())/normalizationFactor);
        // This running sum of observed frequencies reaches 1 when every recorded sample is listed,
        // since numberOfSamples counts each increment.
        dd+=d;
      }
      DebugPrinter.println(this,dd+"");
      output.write("\n");
      output.write("expected: ");
      dd=0;
      for (Map.Entry<PlainItemSet,AtomicInteger> entry: list)
      {
        dd+=(d=samplesTester.computeMeasureValue(entry.getKey())/normalizationFactor);
        output.write(d + " ");
      }
      DebugPrinter.println(this,dd+"");
      output.close();
    } catch (IOException e) {
      throw e;
    }      
  }
  
  private void writeToFile2(String filename, TwoStepSamplingDistribution distribution) throws IOException {
    if (normalizationFactor == -1) //should we compute in advance
       this.normalizationFactor = samplesTester.computeNormalizationFactor(sampleMap.keySet());
    try {
      BufferedWriter output = new BufferedWriter(new FileWriter(filename));
      output.write(PlotterHeaderTypes.TITLE.toString() + "=Probability Density Function" + "\n");
      output.write(PlotterHeaderTypes.XAXISNAME.toString() + "=Pattern\n");
      output.write(PlotterHeaderTypes.YAXISNAME.toString() + "=Weight\n");
      output.write(PlotterHeaderTypes.TYPE.toString() + "=line\n\n");
      output.write("computed: ");
      double d = 0;
      double dd=0;
      
      DebugPrinter.println(this,"Number of samples "+minedSets.size());      
      
      for (PlainItemSet itemset: minedSets) {
        double value = 0;
        AtomicInteger atomicInteger = sampleMap.get(itemset);
        
        if (atomicInteger!=null)  
          value = atomicInteger.doubleValue();
        
        // Sets that were mined but never sampled are written as 0, which keeps both rows aligned
        // with minedSets.
        output.write((d=value/numberOfSamples) + " ");
        DebugPrinter.println(itemset+" ("+itemset.size()+":"+itemset.getTIDs().cardinality()+") "+" "+d+" "+samplesTester.computeMeasureValue(itemset)/normalizationFactor);
        dd+=d;
      }
      DebugPrinter.println(this,dd+"");
      output.write("\n");
      output.write("expected: ");
      dd=0;
      for (PlainItemSet itemset: minedSets) {
        dd+=(d=samplesTester.computeMeasureValue(itemset)/normalizationFactor);
        output.write(d + " ");
      }
      DebugPrinter.println(this,dd+"");
      output.close();
    } catch (IOException e) {
      throw e;
    }      
  }
  
  
  public void drawDistribution(String filename,ChartMetaInfoBean metaInfo){
    try {
      writeToFile(filename,metaInfo);
      
      // On macOS a dock name is added for the child JVM; the classpath separator is ";" on Windows
      // and ":" elsewhere.
      String options = Utilities.isMacOSX() ? "-Xdock:name=viz " : "";
      String cpSeparator = Utilities.isWindows() ? ";" : ":";
      Process proc = Runtime.getRuntime().exec("java -Xmx1024m " + options + "-cp mime_lib/*" + cpSeparator + "./mime_lib/Plotter.jar ua.ac.be.viz.Plotter " + filename);
      if (proc != null) {
        // One StreamReader thread is started on each child stream; nothing waits for the plotter
        // to exit.
        Thread outputThread = new Thread(new StreamReader(proc.getInputStream()));
        outputThread.start();
        
        Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
        errorThread.start();
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void drawDistribution(String filename){
    // Uses fixed chart labels for title and both axes.
    drawDistribution(filename, new ChartMetaInfoBean("Probability Density Function", "Pattern", "Weights"));
  }
  
  public void drawDistribution2(String filename, TwoStepSamplingDistribution distribution){
    
    // Without a prior testSamplesAgainstDistribution2 there is no mined list, so it only prints a
    // message and returns.
    if (minedSets == null) {
      System.out.println("MinedSets == null");
      return;
    }
    
    try {
      writeToFile2(filename,distribution);
      
      String options = Utilities.isMacOSX() ? "-Xdock:name=viz " : "";
      String cpSeparator = Utilities.isWindows() ? ";" : ":";
      Process proc = Runtime.getRuntime().exec("java -Xmx1024m " + options + "-cp mime_lib/*" + cpSeparator + "./mime_lib/Plotter.jar ua.ac.be.viz.Plotter " + filename);
      if (proc != null) {
        Thread outputThread = new Thread(new StreamReader(proc.getInputStream()));
        outputThread.start();
        
        Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
        errorThread.start();
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  
}
