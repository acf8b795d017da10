/*
 * Runs the collection-score experiment over labeled datasets. For each selected dataset, main
 * loads the positive and negative databases, first splitting the labeled data if either file is
 * missing, and derives a base sample count. It then mines top-k sets at several multiples of that
 * count and writes one score per multiple to a CSV summary, with a new file for each run. Mined
 * sets are cached by file name and reused when present. The run method covers sampling
 * distributions by launching an external jar.
 */
package cftp.sampling;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import mime.plain.weighting.old.PosNegWeightedTransactionDb;
import mime.tool.DebugPrinter;
import mime.tool.FileMerger;
import mime.tool.LabeledDataSplitter;
import mime.tool.TopKRunner;
import mime.tool.threading.StreamReader;

public class CollectionIGScoreExperiment {

	public static void main(String[] args) {
		args = new String[] { ExperimentConstants.pathToDataSets, "1" };
		if (args.length != 2) {
			System.out.println("Please specify: [dir] [runs]");
			return;
		}

		File dir = new File(args[0]);
		int runs = Integer.parseInt(args[1]);
		List<DatasetInfo> datasets = new ArrayList<DatasetInfo>();

		for (File f : dir.listFiles()) {
			String filePath = f.getAbsolutePath();
			// Takes directories only, skips paths containing ".svn" or "._DS_Store", and keeps
			// only paths containing "abalone".
			if (f.isDirectory() && !filePath.contains(".svn") && !filePath.contains("._DS_Store")
					&& filePath.contains("abalone")) {
				DatasetInfo datasetInfo = Utils.getDatasetInfo(filePath);
				datasets.add(datasetInfo);
			}
		}

		Utils.sortOnFullSize(datasets);

		List<String> keys = new LinkedList<String>();

		// Each factor becomes the column key topk+factor. The same factors drive the mining loop
		// below, so the keys match the entries recorded there.
		int[] factors = { 2, 3, 4 };
		if (factors != null) {
			for (int factor : factors) {
				keys.add(ExperimentConstants.topk + factor);
			}
		}
		for (int i = 0; i < runs; i++) {
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			// Each run gets a CSV named with the current time, and the key header is written
			// before any rows.
			final Summary summary = new Summary(keys, "results" + File.separator + "informationgain" + File.separator
					+ "results" + "-" + simpleDateFormat.format(new Date()) + ".csv");
			summary.writeKeysToCSV();

			System.out.println(dir);
			for (DatasetInfo datasetInfo : datasets) {
				try {
					// Datasets whose path contains "accidents" are skipped.
					if (datasetInfo.datasetPath.contains("accidents"))
						continue;
					ExperimentInfo experimentInfo = new ExperimentInfo();
					DebugPrinter.println("Summary", datasetInfo.name);
					// The parent directory of the dataset file is where the positive and negative
					// files are looked for.
					String datasetDir = datasetInfo.datasetPath.substring(0,
							datasetInfo.datasetPath.lastIndexOf(File.separator));
					String filenamePos = Utils.getPosDatabaseFileName(datasetDir);
					String filenameNeg = Utils.getNegDatabaseFileName(datasetDir);
					if (!mime.tool.Utils.checkFileExists(filenamePos) || !mime.tool.Utils.checkFileExists(filenameNeg)) {
						LabeledDataSplitter.splitData(datasetDir);
					}

					PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(filenameNeg, filenamePos);
					CollectionIGScoreComputer c = new CollectionIGScoreComputer(db);

					// fullSize divided by the transaction count m, times Utils.log(m, 2.0),
					// truncated to int.
					int numberOfSamples = (int) ((db.getFullSize() / db.getTransactions().size()) * mime.tool.Utils.log(
							db.getTransactions().size(), 2.0));
					experimentInfo.fileName = datasetInfo.name;
					experimentInfo.numberOfSamples = numberOfSamples;
					experimentInfo.m = db.getTransactions().size();
					experimentInfo.n = db.getItemDB().size();
					experimentInfo.fullSize = db.getFullSize();
					experimentInfo.isRectangular = db.isRectangular();
					DebugPrinter.println("Summary", "NumberOfSamples: " + numberOfSamples);

					double score;
					if (factors != null) {
						for (int factor : factors) {
							// The base count is scaled by each factor; for example, 66 samples
							// with factors 2, 3 and 4 mine 132, 198 and 264 sets, each into its
							// own cached file.
							score = runTopKMiner(datasetInfo, numberOfSamples * factor, c);

							experimentInfo.info.put(ExperimentConstants.topk + factor, score);
						}
					} else {
						score = runTopKMiner(datasetInfo, numberOfSamples, c);
						experimentInfo.info.put(ExperimentConstants.topk, score);
					}
					// The row is appended right away, so datasets already finished stay in the CSV
					// if a later one fails.
					summary.addExperiment(experimentInfo);
					summary.addLastExperimentToCSV();
				} catch (IndexOutOfBoundsException e) {
					System.err.println("Index out of bounds! " + e.getMessage());
				}
			}
			summary.close();
		}

	}

	/**
	 * Translates a distribution index used by run into the -d argument for the external jar;
	 * indices outside 1 to 17 give -1.
	 */
	private static int map(int i) {
		if (i == 1)
			return 4;
		else if (i == 2)
			return 5;
		else if (i == 3)
			return 6;
		else if (i == 4)
			return 22;
		else if (i == 5)
			return 11;
		else if (i == 6)
			return 12;
		else if (i == 7)
			return 13;
		else if (i == 8)
			return 23;
		else if (i == 9)
			return 16;
		else if (i == 10)
			return 19;
		else if (i == 11)
			return 20;
		else if (i == 12)
			return 21;
		else if (i == 13)
			return 8;
		else if (i == 14)
			return 10;
		else if (i == 15)
			return 25;
		else if (i == 16)
			return 9;
		else if (i == 17)
			return 24;
		else
			return -1;
	}

	public static double run(DatasetInfo datasetInfo, int index, int distribution, int numberOfSamples,
			CollectionIGScoreComputer c) {

		// The cache name combines dataset, measure name and run index; an existing file is scored
		// without mining.
		String setsFileName = ExperimentConstants.pathToMineResults + File.separator + datasetInfo.name + "-"
				+ Utils.getMeasure(distribution) + "-run" + index + ".txt";
		if (!mime.tool.Utils.checkFileExists(setsFileName)) {
			if (distribution == 13 || distribution == 14 || distribution == 15 || distribution == 16
					|| distribution == 17) {
				try {
					// Distributions 13 to 17 split the sample between the two classes, rounding up
					// for positives and down for negatives, so 7 becomes 4 and 3.
					int numberOfSamplesPos = (int) Math.ceil(1.0 * numberOfSamples / 2.0);
					int numberOfSamplesNeg = (int) Math.floor(1.0 * numberOfSamples / 2.0);
					String fileNamePos = datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath
							.lastIndexOf(".dat"))
							+ ".pos";
					String fileNameNeg = datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath
							.lastIndexOf(".dat"))
							+ ".neg";
					// Each half is written to its own temporary file, and the two are merged into
					// setsFileName and then deleted.
					String tempFileNamePos = File.createTempFile("tmp", ".txt").getAbsolutePath();
					String tempFileNameNeg = File.createTempFile("tmp", ".txt").getAbsolutePath();
					Process proc;
					proc = Runtime.getRuntime().exec(
							"java -jar " + ExperimentConstants.pathToJar + " " + fileNamePos + " " + fileNameNeg + " "
									+ tempFileNamePos + " " + numberOfSamplesPos + " -d" + map(distribution));
					if (proc != null) {
						// Standard output and standard error are drained on separate threads so
						// the child process cannot block on a full pipe while waitFor waits.
						Thread outputThread = new Thread(new StreamReader(proc.getInputStream()));
						outputThread.start();
						Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
						errorThread.start();
						proc.waitFor();
					}

					// The second call passes the two database files in swapped order with the
					// negative share of samples.
					proc = Runtime.getRuntime().exec(
							"java -jar " + ExperimentConstants.pathToJar + " " + fileNameNeg + " " + fileNamePos + " "
									+ tempFileNameNeg + " " + numberOfSamplesNeg + " -d" + map(distribution));
					if (proc != null) {
						Thread outputThread = new Thread(new StreamReader(proc.getInputStream()));
						outputThread.start();
						Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
						errorThread.start();
						proc.waitFor();
					}

					FileMerger.main(new String[] { tempFileNamePos, tempFileNameNeg, setsFileName });
					new File(tempFileNamePos).delete();
					new File(tempFileNameNeg).delete();

				} catch (IOException e) {
					// Failures are only printed, and scoring below still runs on whatever sets
					// file exists.
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					// Other distributions run the jar once on the ".nolab.dat" variant and write
					// straight to setsFileName.
					Process proc = Runtime.getRuntime().exec(
							"java -jar " + ExperimentConstants.pathToJar + " "
									+ datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(".dat"))
									+ ".nolab.dat" + " " + setsFileName + " " + numberOfSamples + " -d"
									+ map(distribution));
					if (proc != null) {
						Thread outputThread = new Thread(new StreamReader(proc.getInputStream()));
						outputThread.start();
						Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
						errorThread.start();
						proc.waitFor();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Scoring is the same whether the sets file was cached or just produced.
		return c.computeScore(setsFileName);
	}

	public static double runTopKMiner(DatasetInfo datasetInfo, int numberOfSamples, CollectionIGScoreComputer c) {

		// The name encodes dataset, top-k label and sample count, so each factor maps to a
		// distinct cached file.
		String setsFileName = ExperimentConstants.pathToMineResults + File.separator + datasetInfo.name + "nolab"
				+ "-" + ExperimentConstants.topk + "-s" + numberOfSamples + ".txt";
		if (!mime.tool.Utils.checkFileExists(setsFileName)) {
			// TopKRunner runs in the same process rather than as a child, with "false" passed as
			// its fourth argument.
			TopKRunner.main(new String[] { datasetInfo.datasetPath, numberOfSamples + "", setsFileName, "false" });
		}

		return c.computeScore(setsFileName);
	}

}
