/*
 * Counts, for CFTP miners with two, three and four positive qfunction lines, the patterns each
 * finds in 20 seconds and the zero intersections it logs, and writes both values per dataset to a
 * timestamped CSV. CFTPLoggedMiner prepares each run by writing cftp.config, making a .cftp copy
 * of the dataset and resetting the shared log. run mines, then reads the result file and the first
 * line of the log. Cleanup deletes the result and resets the log, because every miner shares the
 * one log file.
 */
package cftp.sampling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExperimentZeroIntersections extends RunningExperiments {

	protected static final String logFileName = "cftplog.txt";

	public static class CFTPLoggedMiner extends CFTPMiner {
		
		public CFTPLoggedMiner(int freq) {
			super(freq);
		}

		@Override
		public void prepareForMining(String dataset) {
			try {
				PrintStream out = new PrintStream("cftp.config");
				// The config names the .cftp copy that is written below. prepareForMining creates
				// both, so they exist before mining starts.
				out.println("filename=" + dataset + ".cftp");
				out.println("samples=" + 10000);
				out.println("bias=" + 1);
				out.println("star=multiplicative");
				out.println("labels=false");

				// One qfunction line is written per unit of freq, so freq 3 gives three identical
				// lines.
				for (int i = 0; i < freq; i++) {
					out.println("qfunction=all/positive");
				}
				out.println("output=" + resultFileName);
				out.println("logging=" + logFileName);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				PrintStream out = new PrintStream(dataset + ".cftp");
				BufferedReader reader = new BufferedReader(new FileReader(dataset));
				String line;
				while ((line = reader.readLine()) != null) {
					// Every line, including a blank one, gets the "-1 " prefix, so "3 7 9" becomes
					// "-1 3 7 9".
					out.println("-1 " + line);
				}
				out.close();
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clear log file contents
			try {
				// The log is left holding one empty line, which getZeroIntersections reads back as
				// -1 if the miner writes nothing.
				PrintStream out = new PrintStream(logFileName);
				out.println();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void cleanupAfterMining(String dataset) {
			// Removing the result and resetting the log leave nothing from this run for the next
			// miner's counts to pick up.
			new File(getResultFilename(dataset)).delete();
			// Clear log file contents
			try {
				PrintStream out = new PrintStream(logFileName);
				out.println();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the integer on the log's first line. "12" gives 12, while a missing file, an empty
	 * line or text such as "12 zeros" gives -1.
	 */
	private static int getZeroIntersections(String fileName) {
		try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
			String line = br.readLine(); // Get the first line.
			int result;
			if (line == null || line.equals(""))
				result = -1;
			else
				result = Integer.parseInt(line);
			return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns {pattern count, zero intersections}, or {-1, -1} only when this thread is
	 * interrupted. Both files are read after stopProcess and the two-second pause.
	 */
	private static int[] run(String dataset, Miner miner, int availableTime) {

		try {
			MinerThread t = new MinerThread(new MinerRunnable(dataset, miner));
			t.start();
			t.join(availableTime * 1000);
			t.stopProcess();
			Thread.sleep(2000);

			String filename = miner.getResultFilename(dataset);
			return new int[] { countLines(filename),
					getZeroIntersections(logFileName) };

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return new int[] { -1, -1 };
	}

	protected static String createKey(Miner miner, int runTime) {
		return miner.name() + " " + runTime + "s";
	}

	/**
	 * Adds two keys per miner and run-time pair, the pattern key and then the zero key, so three
	 * miners with one run time give six columns. The zero key has no run time, so a second run
	 * time would repeat it.
	 */
	protected static List<String> createKeys(Miner[] miners, int[] runTimes) {
		List<String> keys = new ArrayList<String>(miners.length
				* runTimes.length);
		for (Miner miner : miners) {
			for (int runTime : runTimes) {
				keys.add(createKey(miner, runTime));
				keys.add(createZeroIntersectionsKey(miner));
			}
		}
		return keys;
	}

	public static String createZeroIntersectionsKey(Miner miner) {
		return miner.name() + " zeroIntersections";
	}

	public static void experiment() {
		Experiment exp = new Experiment();
		exp.datasetFolder = ExperimentConstants.pathToDataSets;
		exp.miners = new Miner[] { new CFTPLoggedMiner(2),
				new CFTPLoggedMiner(3), new CFTPLoggedMiner(4), };
		exp.runTimes = new int[] { 20 };

		for (int i = 0; i < exp.folds; i++) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd_HH-mm-ss");
			String summaryFilename = "results" + File.separator
					+ "zerointersections" + File.separator + "summary"
					+ simpleDateFormat.format(new Date()) + ".csv";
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
							String zeroIntersectionsKey = createZeroIntersectionsKey(miner);

							int[] values = run(dataset, miner, runTime);
							eInfo.info.put(key, values[0]);
							eInfo.info.put(zeroIntersectionsKey, values[1]);

							System.out.println(datasetName + " "
									+ miner.name() + " finished. Found "
									+ values[0] + " patterns. Encountered "
									+ values[1]
									+ " zero intersections in positive parts");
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
		experiment();
	}
}
