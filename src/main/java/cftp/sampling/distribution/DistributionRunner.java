/*
 * Runs sampling experiments on distributions over item sets. It builds a distribution by
 * reflection from a class and either a transaction file or a positive/negative file pair. It then
 * samples with coupling from the past over a Metropolis–Hastings chain and compares sample
 * frequencies with the distribution's own measure. The loaders call testCFTPStep1 and then
 * testCFTPStep2, passing the same object as both the sampled and the test distribution. The step-2
 * methods depend on the trial run having written "<name>-test.txt" in the working directory, which
 * they read back into a DistributionSamplesMap before reporting the total variation distance and
 * plotting.
 */
package cftp.sampling.distribution;

import cftp.sampling.CouplingFromThePast;
import cftp.sampling.LabeledNextStateProposer;
import cftp.sampling.MetropolisHastingsAlgorithm;
import cftp.sampling.NextStateProposer;
import cftp.sampling.WeightBasedLabeledNextStateProposer;
import cftp.sampling.WeightBasedNextStateProposer;
import cftp.sampling.distribution.old.AreaDistribution;
import cftp.sampling.distribution.old.DiscriminativityDistribution;
import cftp.sampling.distribution.old.FrequencyAreaDistribution;
import cftp.sampling.distribution.old.FrequencyCubicAreaDistribution;
import cftp.sampling.distribution.old.FrequencyCubicDistribution;
import cftp.sampling.distribution.old.FrequencyCubicRareDistribution;
import cftp.sampling.distribution.old.FrequencyDiscriminativityDistribution;
import cftp.sampling.distribution.old.FrequencyDistribution;
import cftp.sampling.distribution.old.FrequencyQuadDistribution;
import cftp.sampling.distribution.old.FrequencyRareDistribution;
import cftp.sampling.distribution.old.FrequencySquaredAreaDistribution;
import cftp.sampling.distribution.old.FrequencySquaredDiscriminativityDistribution;
import cftp.sampling.distribution.old.FrequencySquaredDistribution;
import cftp.sampling.distribution.old.FrequencySquaredRareDistribution;
import cftp.sampling.distribution.old.NegFrequencyDiscriminativityDistribution;
import cftp.sampling.distribution.old.PosFrequencyDiscriminativityDistribution;
import cftp.sampling.distribution.old.PosFrequencySquaredDiscriminativityDistribution;
import cftp.sampling.distribution.old.RareDistribution;

import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.StringTokenizer;

import mime.plain.DatabaseFactory;
import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.PosNegDbInterface;
import mime.tool.DebugPrinter;

public class DistributionRunner {
  
  public static void testDistribution(Class c,String fileName,int numberOfSamples){
    // The label is the simple class name up to "Distribution", e.g. FrequencySquaredDistribution
    // gives "FrequencySquared"; a name without it makes indexOf return -1 and substring throw
    // outside the try block.
    String distributionName=c.getSimpleName().substring(0,c.getSimpleName().indexOf("Distribution"));
   
    try {
      TransactionDBInterface db = DatabaseFactory.loadTransactionsDB(fileName);
     
      // The class must declare a public constructor taking exactly (TransactionDBInterface,
      // NextStateProposer); otherwise the reflective lookup throws and only a stack trace is
      // printed.
      Constructor<StateSpaceSamplingDistribution> con=c.getConstructor(TransactionDBInterface.class,NextStateProposer.class);      
      StateSpaceSamplingDistribution d = con.newInstance(db,new WeightBasedNextStateProposer());
      
      
      // Step 1 runs first, and both steps reuse the name, so step 2's trials write to the same
      // "<name>-test.txt" file.
      testCFTPStep1(d,d,numberOfSamples,distributionName);
      testCFTPStep2(db.getItemDB(),d,d,numberOfSamples,distributionName);
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static void testLabeledDistribution(Class c,String fileNamePos,String fileNameNeg,int numberOfSamples){
    String distributionName=c.getSimpleName().substring(0,c.getSimpleName().indexOf("Distribution"));
   
    try {
      PosNegDbInterface db = DatabaseFactory.loadLabeledDB(fileNamePos,fileNameNeg);      
      // Labeled classes need a public (PosNegDbInterface, LabeledNextStateProposer) constructor,
      // unlike the unlabeled path.
      Constructor<StateSpaceSamplingDistribution> con=c.getConstructor(PosNegDbInterface.class,LabeledNextStateProposer.class);      
      StateSpaceSamplingDistribution d = con.newInstance(db,new WeightBasedLabeledNextStateProposer());
      
      testCFTPStep1(d,d,numberOfSamples,distributionName);
      // Item tokens in the trial file are resolved through the item database of the labeled DB, so
      // both labels must share it.
      testCFTPStep2(db.getItemDB(),d,d,numberOfSamples,distributionName);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  
  /**
   * Checks the distribution's own drawSamples output without coupling from the past; testD is not
   * read here.
   */
  public static void testExact(StateSpaceSamplingDistribution d,StateSpaceSamplingDistribution testD,int numberOfSamples,String distributionName){
    
    List<PlainItemSet> samples=d.drawSamples(numberOfSamples);

    DistributionSamplesMap map=new DistributionSamplesMap(d.getDistributionTester(),numberOfSamples);

    int i=0;
    for (PlainItemSet itemSet:samples){
      
      map.incrementSampleOccurence(itemSet);
      // Prints a dot every tenth of the run, e.g. every 10000 samples for 100000; Math.max keeps
      // the modulus at least 1 so runs under 10 samples do not divide by zero.
      if (++i%Math.max(numberOfSamples/10,1)==0)
        System.out.print(".");
    }
    System.out.println(".");

    DebugPrinter.println(distributionName, "Map created");

    map.testSamplesAgainstDistribution(d);
    try {
      // The plot goes to a fresh temp file, so it never overwrites the "<name>-test.txt" trial
      // output.
      map.drawDistribution(File.createTempFile(distributionName+"-test",".txt").getAbsolutePath());
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  public static void testCFTPStep1(StateSpaceSamplingDistribution distribution,StateSpaceSamplingDistribution testD,int numberOfSamples,String distributionName) {
    CouplingFromThePast cftp = new CouplingFromThePast(
        new MetropolisHastingsAlgorithm(distribution),new DoublingBlockSizeComputer(),distribution,testD);          
    
    // Passes the fixed file name "<name>-test.txt" and the sample count, with both boolean flags
    // set.
    cftp.testSeparate(distributionName+"-test.txt",numberOfSamples,true,true); 
  }
  

  public static void testCFTPStep2(PlainItemDB itemDb,StateSpaceSamplingDistribution distribution,StateSpaceSamplingDistribution testD,int numberOfSamples,String distributionName) {
    long beg=System.currentTimeMillis();
    
    CouplingFromThePast cftp = new CouplingFromThePast(
        new MetropolisHastingsAlgorithm(distribution),new DoublingBlockSizeComputer(),distribution,testD);          

    // The trials must leave "<name>-test.txt" in the working directory, because the loop below
    // reads that exact relative path back.
    cftp.runIndependentTrials(distributionName+"-test.txt",numberOfSamples);
    System.out.println("Run trials "+(System.currentTimeMillis()-beg));
    
    
    DistributionSamplesMap map=new DistributionSamplesMap(distribution.getDistributionTester(),numberOfSamples);

    int i=0;
    try {
      // Each line is one sample: space-separated item tokens, each looked up in itemDb to rebuild
      // the PlainItemSet.
      BufferedReader r=new BufferedReader(new FileReader(distributionName+"-test.txt"));
      String line;
      while ((line=r.readLine())!=null){
        PlainItemSet itemSet=new PlainItemSet();
        StringTokenizer t=new StringTokenizer(line," ");
        while (t.hasMoreTokens())
          itemSet.add(itemDb.get(t.nextToken()));
        
        map.incrementSampleOccurence(itemSet);
        if (++i%Math.max(numberOfSamples/10,1)==0)
          System.out.print(".");
      }
      r.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    System.out.println(".");

     DebugPrinter.println(distributionName, "Map created");
     
     // Compiles only because distribution is passed where a TwoStepSamplingDistribution is
     // expected; the comparison uses the map's tester, not the argument.
     map.testSamplesAgainstDistribution(distribution);
     try {
       map.drawDistribution(File.createTempFile(distributionName+"-test",".txt").getAbsolutePath());
     } catch (IOException e) {
       e.printStackTrace();
     }
     // Prints total elapsed milliseconds, including trials, file reading, the comparison and
     // starting the plotter.
     System.out.println(System.currentTimeMillis()-beg);
     
  }

  
  /**
   * Identical to testCFTPStep2 except that it compares against every mined item set, so sets never
   * sampled also add to the distance.
   */
  public static void testCFTPStep2b(PlainItemDB itemDb,StateSpaceSamplingDistribution distribution,StateSpaceSamplingDistribution testD,int numberOfSamples,String distributionName) {
    long beg=System.currentTimeMillis();
    
    CouplingFromThePast cftp = new CouplingFromThePast(
        new MetropolisHastingsAlgorithm(distribution),new DoublingBlockSizeComputer(),distribution,testD);          

    cftp.runIndependentTrials(distributionName+"-test.txt",numberOfSamples);
    System.out.println("Run trials "+(System.currentTimeMillis()-beg));
    
    
    DistributionSamplesMap map=new DistributionSamplesMap(distribution.getDistributionTester(),numberOfSamples);

    int i=0;
    try {
      BufferedReader r=new BufferedReader(new FileReader(distributionName+"-test.txt"));
      String line;
      while ((line=r.readLine())!=null){
        PlainItemSet itemSet=new PlainItemSet();
        StringTokenizer t=new StringTokenizer(line," ");
        while (t.hasMoreTokens())
          itemSet.add(itemDb.get(t.nextToken()));
        
        map.incrementSampleOccurence(itemSet);
        if (++i%Math.max(numberOfSamples/10,1)==0)
          System.out.print(".");
      }
      r.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    System.out.println(".");

     DebugPrinter.println(distributionName, "Map created");
     
     // Must run before drawDistribution2, because it fills the mined-set list that
     // drawDistribution2 checks for null.
     map.testSamplesAgainstDistribution2(distribution);
     try {
       map.drawDistribution2(File.createTempFile(distributionName+"-test",".txt").getAbsolutePath(),distribution);
     } catch (IOException e) {
       e.printStackTrace();
     }
     System.out.println(System.currentTimeMillis()-beg);
     
  }

  /**
   * The number of arguments of a distribution main that are no flags, such as "-c2".
   */
  public static int countInputs(String[] args){
    // For example, {"a.arff", "-c2", "b"} gives 2.
    int inputs=0;
    for (String arg:args)
      if (!arg.startsWith("-"))
        inputs++;
    return inputs;
  }

  public static void main(String[] args) {
    String suffix=".arff";

    int samples=100000;

    // The first flag enables the unlabeled runs and the second the labeled runs; each is checked
    // independently below.
    boolean[] tests={true,true};

    if (tests[0]){
      //Distribution test
      String[] filenames={"../MIME_GIT/data/ARFF/car_discretized.arff","testData/testRectPosAndNeg" + suffix};

      Class[] distrs={
          FrequencyDistribution.class,
          FrequencySquaredDistribution.class,
          FrequencyCubicDistribution.class,
          FrequencyQuadDistribution.class,
          AreaDistribution.class,
          FrequencyAreaDistribution.class,
          FrequencySquaredAreaDistribution.class,
          FrequencyCubicAreaDistribution.class,
          RareDistribution.class,        
          FrequencyRareDistribution.class,
          FrequencySquaredRareDistribution.class,
          FrequencyCubicRareDistribution.class};

      for (Class distr:distrs)
        for (String filename:filenames){
          testDistribution(distr,filename,samples);
          try {
            // Blocks for one byte of console input, so each plot can be inspected before the next
            // class/file pair starts.
            System.in.read();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
    }

    if (tests[1]){ // with labels
      String[] filenames={"testData/testRectPosAndNeg"};
      
      Class[] distrs={
          DiscriminativityDistribution.class, 
          FrequencyDiscriminativityDistribution.class,
          FrequencySquaredDiscriminativityDistribution.class,        
          PosFrequencyDiscriminativityDistribution.class,
          PosFrequencySquaredDiscriminativityDistribution.class,        
          NegFrequencyDiscriminativityDistribution.class        
      };


      for (Class distr:distrs)
        for (String filename:filenames){
          // Builds the pair as "<base>.pos.arff" and "<base>.neg.arff" from one base name.
          testLabeledDistribution(distr,filename + ".pos" + suffix,filename + ".neg" + suffix,samples);
          try {
            System.in.read();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
    }
  }
}
