/*
 * Measures the memory used by each miner's external process over a run on the mammals dataset,
 * sampling once per second, and writes the series to a timestamped CSV summary. For each fold,
 * main builds the key list, then calls run once per miner. run starts a MinerThread and a
 * MemoryTrackingRunnable side by side, waits up to the run time, stops both and returns the
 * collected samples. Samples are stored under keys made of the miner name plus a second index, so
 * keys and samples line up by position.
 */
package cftp.sampling;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class ExperimentMemoryUsage extends RunningExperiments {

	/**
	 * Polls the process list once per second on its own thread until stop is called; the volatile
	 * flag lets the loop see a stop issued from another thread.
	 */
	private static class MemoryTrackingRunnable implements Runnable {
		
		private final List<Long> memoryUsage;
		private volatile boolean run;
		private final String imageName;
		
		public MemoryTrackingRunnable(String imageName, int time) {
			this.imageName = imageName;
			// The capacity is only a hint; the list grows past time entries if sampling runs
			// longer.
			this.memoryUsage = new ArrayList<Long>(time);
		}

		@Override
		public void run() {
			run = true;
			while (run) {
				// A failed lookup adds -1, so the list can hold -1 entries among real readings.
				memoryUsage.add(getUsedMemory());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void stop() {
			run = false;
		}

		/**
		 * Runs a shell pipeline that filters the task list for the image name and reads only the
		 * first matching line. It skips four space-separated tokens and parses the fifth after
		 * removing commas, so "1,234" becomes 1234. Returns -1 when nothing matches or reading
		 * fails.
		 */
		private long getUsedMemory() {
			try {
				Process proc = Runtime.getRuntime().exec("cmd /C tasklist | grep " + imageName);
				BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				String line = br.readLine();
				br.close();
				proc.destroy();
				if (line == null)
					return -1;
				
				
				StringTokenizer st = new StringTokenizer(line, " ");
				for (int i = 0; i < 4; i++)
					st.nextToken();
				return Long.parseLong(st.nextToken().replace(",", ""));
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}

		/**
		 * Returns the same list the tracker thread appends to, so read it only after stop has
		 * taken effect.
		 */
		public List<Long> getUsage() {
			return memoryUsage;
		}

	}

	private static List<Long> run(String dataset, Miner miner, int availableTime) {
		try {
			MemoryTrackingRunnable mtr = new MemoryTrackingRunnable(miner.getImageName(), availableTime);
			Thread mt = new Thread(mtr);
			MinerThread t = new MinerThread(new MinerRunnable(dataset, miner));

			long beg = System.currentTimeMillis();

			mt.start();
			t.start();
			// Deadline in ms: a run time of 70 gives 70000. The loop checks once per second, so it
			// ends up to a second past the deadline, or as soon as the miner thread finishes.
			long timeInMs = availableTime * 1000;
			while (t.isAlive() && System.currentTimeMillis() - beg < timeInMs) {
				Thread.sleep(1000);
			}

			t.stopProcess();

			// terminate memory tracking
			mtr.stop();
			// The pause gives the tracker loop, which sleeps a second per sample, time to see the
			// cleared flag before its list is handed back.
			Thread.sleep(2000);
			return mtr.getUsage();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return new ArrayList<Long>();
	}

	/**
	 * Lists every key the summary holds: for each miner, seconds 0 to runTime inclusive, so 3
	 * miners and 70 seconds give 213 keys.
	 */
	private static List<String> createKeys(Miner[] miners, int runTime) {
		List<String> keys = new ArrayList<String>(miners.length * (runTime + 1));
		for (Miner miner: miners)
			for (int time = 0; time <= runTime; ++time)
				keys.add(createKey(miner, time));
		return keys;
	}

	protected static String createKey(Miner miner, int runTime) {
		return miner.name() + " " + runTime + "s";
	}

	public static void main(String[] args) {
		Experiment e = new Experiment();

		e.datasetFolder = ExperimentConstants.pathToDataSets;
		e.miners = new Miner[] { new TopKMiner(), new TileMiner(), new CFTPMiner(1), };
		e.runTimes = new int[] { 70 };

		for (int i = 0; i < e.folds; i++) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			String summaryFilename = "summary" + File.separator + "summary" + simpleDateFormat.format(new Date()) + ".csv";

			List<String> keys = createKeys(e.miners, e.runTimes[0]);
			Summary summary = new Summary(keys, summaryFilename);
			summary.writeKeysToCSV();
			
			for (File file: new File(e.datasetFolder).listFiles()) {
				if (!file.isDirectory())
					continue;
				if (file.getAbsolutePath().contains(".svn"))
					continue;

				String dataset = Utils.getDatabaseFileName(file.getAbsolutePath());
				String datasetName = dataset.substring(dataset.lastIndexOf(File.separator) + 1);

				if (!dataset.contains("mammals"))
					continue;

				ExperimentInfo eInfo = new ExperimentInfo();
				eInfo.fileName = dataset;

				for (Miner miner: e.miners) {
					miner.prepareForMining(dataset);
					int runTime = e.runTimes[0];
					List<Long> values = run(dataset, miner, runTime);
					
					// The i-th sample goes under the key for second i. If there are more samples
					// than runTime+1, the extra keys fall outside the list built by createKeys.
					int ix = 0;
					for (Long value: values) {
						String key = createKey(miner, ix++);
						eInfo.info.put(key, value);
					}
					
					System.out.println(datasetName + " " + miner.name() + " finished. Consumed " + values.get(values.size() - 1) / 1000.0 + "kb memory after " + (values.size() - 1) + "s");
					
					miner.cleanupAfterMining(dataset);
				}

				summary.addExperiment(eInfo);
				summary.addLastExperimentToCSV();
			}

			summary.close();

		}
	}

}
