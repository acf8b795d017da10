/*
 * Runs coupling-from-the-past sampling over a weighted transaction database for a chosen measure
 * class and records how many time steps it took. run builds the distribution reflectively and
 * wires it into a Metropolis-Hastings chain driven by CFTP with a logger attached. It samples on a
 * worker thread under an optional time cap, then writes the logger's counters to the output file.
 * main either repeats this three times with fixed pumsb settings or runs once from command-line
 * arguments.
 */
package cftp.sampling;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

import mime.plain.TransactionDBInterface;
import mime.plain.weighting.WeightedTransactionDB;

/**
 * This class is used to get experiments for the proposal
 */
public class ExperimentProposal {

	/**
	 * Shared by every call to run: once main sees a fifth argument it is set to false and stays
	 * false for the rest of the process.
	 */
	private static boolean useTimeCap = true;
	
	public static void run(String datasetPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c, int nextStateProposer) {
		// Stays as three dash lines if anything fails before results are gathered, so the finally
		// block still has something to write.
		String info = "-\n-\n-";
		try {
			ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
			final Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(TransactionDBInterface.class, NextStateProposer.class);

			// Timing starts before the database is loaded, so the reported duration includes
			// loading.
			long beg = System.currentTimeMillis();
			WeightedTransactionDB db = new WeightedTransactionDB(datasetPath);
			// Proposer 1 selects uniform proposals; any other value falls back to weight-based
			// ones.
			NextStateProposer n = (nextStateProposer == 1 ? new UniformNextStateProposer() : new WeightBasedNextStateProposer());
			
			final StateSpaceSamplingDistribution d = con.newInstance(db, n);
			System.out.println("Running " + d.getClass().getSimpleName() + " for " + datasetPath);
			final Logger logger = new Logger(d, null, numberOfSamples);
			final CouplingFromThePast cftp = new CouplingFromThePast(new MetropolisHastingsAlgorithm(d), new DoublingBlockSizeComputer(), d);
			cftp.setLogger(logger);

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						cftp.testSeparate(File.createTempFile("tmp", "txt").getAbsolutePath(), numberOfSamples, false);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			});
			thread.start();
			if (useTimeCap)
				thread.join(config.getMaxRunTime());
			else
				thread.join();
			
			long end = System.currentTimeMillis();
			if(thread.isAlive()) {
				try {
					// A sampler still running at the cap is forcibly stopped, and the logger's
					// counts up to that point are still written below.
					thread.stop();
				} catch(Exception er) {
					er.printStackTrace();
				}
			}
			
			// Output layout: the time-step counter, the elapsed ms, the average number of time
			// steps, then every recorded time step inside brackets, separated by spaces.
			info = logger.timeStepCounter + "\n";
			info += (end - beg) + "\n";
			info += logger.getAverageNumberOfTimeSteps() + "\n";
			info += "[";
			for (double timeStep: logger.getTimeSteps())
				info += timeStep + " ";
			info += "]\n";
			
		} catch (Exception e) {
			Utils.collectGarbage();
			e.printStackTrace();
		} finally {
			Utils.collectGarbage();
			Utils.writeToFile(outputFileName, info);
		}
	}
	
	public static void main(String[] args) {
		// Without arguments, three runs, i = 1 to 3, each writing its own output file, pumsb1.txt to
		// pumsb3.txt; with [dataset folder] [output] [measure] [proposer] (samples), one run.
		boolean defaults = args.length < 4;
		for (int i = 1; i < (defaults ? 4 : 2); i++) {
			String f = "pumsb";
			if (defaults) args = new String[] {
					ExperimentConstants.pathToDataSets + File.separator + f,
					ExperimentConstants.pathToDesktop + File.separator + "output" + File.separator + f + i + ".txt",
					"7", "1"
			};
	
			String datasetFolderName =  args[0];
			String outputFileName = args[1];
			int measure = Integer.parseInt(args[2]);
			int nextStateProposer = Integer.parseInt(args[3]);
	
			DatasetInfo datasetInfo = Utils.getDatasetInfo(datasetFolderName);
			new WeightedTransactionDB(datasetInfo.datasetPath);
			
			int numberOfSamples;
			// Only a fifth argument lifts the time cap; without it 1153 samples are requested.
			if (args.length == 5) {
				numberOfSamples = Integer.parseInt(args[4]);
				useTimeCap = false;
			} else 
				numberOfSamples = 1153;
	
			run(datasetInfo.datasetPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure), nextStateProposer);
		}
	}
	
}
