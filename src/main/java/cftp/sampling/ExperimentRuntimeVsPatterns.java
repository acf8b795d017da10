/*
 * Runs time-limited mining on every non-.svn subdirectory of the dataset folder and writes one CSV
 * row per dataset. main picks the mode: "topk" records the top-k miner's pattern count and elapsed
 * time, and any other input records the pattern count of nine CFTP miner settings after 20 seconds
 * each. Each fold opens a timestamped Summary whose header comes from the key list, then appends a
 * row as each dataset finishes. Each miner is prepared, run in a MinerThread, stopped, counted and
 * then cleaned up.
 */
package cftp.sampling;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExperimentRuntimeVsPatterns extends RunningExperiments {

	/**
	 * Returns countLines of the miner's result file after at most availableTime seconds of mining,
	 * or -1 if this thread is interrupted while waiting.
	 */
	private static int run(String dataset, Miner miner, int availableTime) {

		int result = -1;
		try {
			MinerThread t = new MinerThread(new MinerRunnable(dataset, miner));
			t.start();
			t.join(availableTime * 1000);
			// join returns when the miner ends or after availableTime*1000 ms (20 gives 20000),
			// and stopProcess is called in both cases before the result file is read.
			t.stopProcess();
			Thread.sleep(2000);

			String filename = miner.getResultFilename(dataset);
			result = countLines(filename);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return result;
	}

	
	/**
	 * A miner whose name() is NAME with a 20-second run gives "NAME 20s". experiment() stores
	 * values under this same form, so the row keys match the header.
	 */
	protected static String createKey(Miner miner, int runTime) {
		return miner.name() + " " + runTime + "s";
	}

	/**
	 * Keys are ordered miner by miner, with each miner's run times in order. The nine miners and
	 * one run time of experiment() give nine columns.
	 */
	protected static List<String> createKeys(Miner[] miners, int[] runTimes) {
		List<String> keys = new ArrayList<String>(miners.length
				* runTimes.length);
		for (Miner miner : miners) {
			for (int runTime : runTimes) {
				keys.add(createKey(miner, runTime));
			}
		}
		return keys;
	}

	private static int[] runTopK(String dataset, Miner miner, int availableTime) {

		int result = -1;
		try {
			long beg = System.currentTimeMillis();
			MinerThread t = new MinerThread(new MinerRunnable(dataset, miner));
			t.start();
			t.join(availableTime * 1000);
			t.stopProcess();
			
			// Elapsed time is taken before the two-second pause, so it covers start, join and
			// stopProcess but not the pause.
			long time = System.currentTimeMillis() - beg;
			
			Thread.sleep(2000);

			String filename = miner.getResultFilename(dataset);
			result = countLines(filename);
			
			return new int[]{result, (int) time};


		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return new int[]{-1, -1};
	}
	
	public static void experimentTopKRunTime() {
		Experiment exp = new Experiment();
		exp.datasetFolder = ExperimentConstants.pathToDataSets;
		exp.miners = new Miner[] { new TopKMiner()};

		String runTime = "TopK Runtime";
		String patterns = "TopK Patterns";
		for (int i = 0; i < exp.folds; i++) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			String summaryFilename = "results" + File.separator
					+ "runtimevspatterns" + File.separator + "results" + simpleDateFormat.format(new Date()) + ".csv";
			List<String> keys = new ArrayList<String>(2);
			keys.add(runTime);
			keys.add(patterns);
			
			Summary summary = new Summary(keys, summaryFilename);
			summary.writeKeysToCSV();
			
			for (File file : new File(exp.datasetFolder).listFiles()) {
				if (file.isDirectory()
						&& !file.getAbsolutePath().contains(".svn")) {
					String dataset = Utils.getDatabaseFileName(file
							.getAbsolutePath());
					String datasetName = dataset.substring(dataset
							.lastIndexOf(File.separator) + 1);
					ExperimentInfo eInfo = new ExperimentInfo();
					eInfo.fileName = dataset;	
					for (Miner miner : exp.miners) {

						miner.prepareForMining(dataset);
						int[] value = runTopK(dataset, miner, 20);
						// Both keys are shared by every miner in the array, so a row keeps the
						// last miner's values; only one miner is listed.
						eInfo.info.put(patterns, value[0]);
						eInfo.info.put(runTime, value[1]);
						// value[1] is in milliseconds, so 20350 prints as 20.35s.
						System.out
								.println(datasetName + " " + miner.name()
										+ " finished. Found " + value[0]
										+ " patterns in " + value[1]/1000.0 + "s");
						miner.cleanupAfterMining(dataset);
						
						
					}
					summary.addExperiment(eInfo);
					summary.addLastExperimentToCSV();
				}
			}
			summary.close();

		}
	}
	
	public static void experiment() {
		Experiment exp = new Experiment();
		exp.datasetFolder = ExperimentConstants.pathToDataSets;
		exp.miners = new Miner[] { new CFTPMiner(1), new CFTPMiner(2),
				new CFTPMiner(3), new CFTPMiner(4), new CFTPMiner(1, 1),
				new CFTPMiner(2, 1), new CFTPMiner(3, 1), new CFTPMiner(1, 2),
				new CFTPMiner(2, 2)};
		exp.runTimes = new int[] { 20 };

		for (int i = 0; i < exp.folds; i++) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			String summaryFilename = "results" + File.separator
					+ "runtimevspatterns" + File.separator + "results" + simpleDateFormat.format(new Date()) + ".csv";
			List<String> keys = createKeys(exp.miners, exp.runTimes);
			Summary summary = new Summary(keys, summaryFilename);
			summary.writeKeysToCSV();
			
			for (File file : new File(exp.datasetFolder).listFiles()) {
				if (file.isDirectory()
						&& !file.getAbsolutePath().contains(".svn")) {
					String dataset = Utils.getDatabaseFileName(file
							.getAbsolutePath());
					String datasetName = dataset.substring(dataset
							.lastIndexOf(File.separator) + 1);
					ExperimentInfo eInfo = new ExperimentInfo();
					eInfo.fileName = dataset;
					for (Miner miner : exp.miners) {

						miner.prepareForMining(dataset);
						for (int runTime : exp.runTimes) {
							String key = createKey(miner, runTime);

							int value = run(dataset, miner, runTime);
							eInfo.info.put(key, value);

							System.out.println(datasetName + " "
									+ miner.name() + " finished. Found "
									+ value + " patterns in " + runTime + "s");
							miner.cleanupAfterMining(dataset);
						}
						
					}
					summary.addExperiment(eInfo);
					summary.addLastExperimentToCSV();
				}
			}
			summary.close();

		}
	}

	public static void main(String[] args) throws IOException,
			InterruptedException {
		// Only a first argument equal to "topk" selects the top-k run. No argument, or any other
		// value, runs the CFTP comparison.
		if (args.length > 0 && args[0].equals("topk"))
			experimentTopKRunTime();
		else
			experiment();
	}
}
