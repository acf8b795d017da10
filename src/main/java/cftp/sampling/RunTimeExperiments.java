/*
 * Runs a fixed set of measure experiments on every dataset in a folder and records timing results
 * as CSV rows. main builds DatasetInfo entries, sorts them, then for each run opens a new Summary
 * and processes each dataset in turn. runExperiment calls run twice per measure, once as baseline
 * (method 1) and once with the measure (method 2). Each run starts a separate JVM that writes one
 * result line to ExperimentConstants.outputFileName, and readResultAndAdd copies that line into
 * the ExperimentInfo before the next run overwrites the file.
 */
package cftp.sampling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import mime.plain.weighting.WeightedTransactionDB;
import mime.tool.DebugPrinter;
import mime.tool.threading.StreamReader;

public class RunTimeExperiments {

	public static void main(String[] args) {
		String datasetsFolder = "C:\\Users\\user\\Desktop\\datasets";
		int numberOfRuns=3;
		System.out.println(datasetsFolder);
		
		// The keys give the CSV column order, with each baseline key just before its measure key.
		// runExperiment stores results under baseline + measure name and under the measure name,
		// so a name that matches no entry here never reaches the CSV.
		List<String> keys = new LinkedList<String>();
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq2);
		keys.add(ExperimentConstants.freq2);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq3);
		keys.add(ExperimentConstants.freq3);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq4);
		keys.add(ExperimentConstants.freq4);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freqcdlift);
		keys.add(ExperimentConstants.freqcdlift);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq2cdlift);
		keys.add(ExperimentConstants.freq2cdlift);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq3cdlift);
		keys.add(ExperimentConstants.freq3cdlift);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.discr);
		keys.add(ExperimentConstants.discr);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.posfreqdiscr);
		keys.add(ExperimentConstants.posfreqdiscr);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freqdiscr);
		keys.add(ExperimentConstants.freqdiscr);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq2discr);
		keys.add(ExperimentConstants.freq2discr);
		
		File dir = new File(datasetsFolder);
		List<DatasetInfo> datasets = new ArrayList<DatasetInfo>();
		for (File f : dir.listFiles()) {
			String filePath = f.getAbsolutePath();
			
			if (! filePath.contains(".svn")) { //if it is not the svn folder
				DatasetInfo datasetInfo = Utils.getDatasetInfo(filePath);
				datasets.add(datasetInfo);
			}
		}
		Utils.sortOnSupportedSets(datasets);
		// The counter starts at 2 and stops at numberOfRuns, so with 3 this makes two runs,
		// numbered 2 and 3, each with its own file.
		for (int i = 2; i <=numberOfRuns; i++) { 
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			
			// The run number and a timestamp go into the file name, so each run writes a separate
			// CSV under the results folder.
			Summary summary = new Summary(keys, "results" + File.separator + "Results-run" + i + "-" + simpleDateFormat.format(new Date()) + ".csv");
			summary.writeKeysToCSV();
			for (DatasetInfo datasetInfo : datasets) {
			
				ExperimentInfo experimentInfo = new ExperimentInfo();
			
				DebugPrinter.println("Summary", datasetInfo.name );
				
				WeightedTransactionDB db = new WeightedTransactionDB(datasetInfo.datasetPath);
				
				// Average entries per transaction times the base-2 logarithm of the transaction
				// count: with 8192 entries over 1024 transactions this is 8 * 10 = 80 samples.
				int numberOfSamples = (int) (db.getFullSize()/db.getTransactions().size() * mime.tool.Utils.log(db.getTransactions().size(), 2.0));
				experimentInfo.fileName = datasetInfo.name;
				experimentInfo.numberOfSamples = numberOfSamples;
				experimentInfo.m = db.getTransactions().size();
				experimentInfo.n = db.getItemDB().size();
				experimentInfo.fullSize = db.getFullSize();
				experimentInfo.isRectangular = db.isRectangular();
				DebugPrinter.println("Summary", "NumberOfSamples: " + numberOfSamples);
				// Only measures 8 and 17 are run, and every other j is skipped. The path passed on
				// is the dataset's parent folder, cut at the last separator.
				for (int j = 1; j<=17; j++) {
					if (j == 8 || j == 17)
						runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo,j);
				}
				
				summary.addExperiment(experimentInfo);
				
				// Appends this dataset's row at once rather than writing all rows at the end.
				summary.addLastExperimentToCSV();
			}
		}
		// Deletes the scratch file that the child processes wrote and readResultAndAdd read.
		File file = new File(ExperimentConstants.outputFileName);
		file.delete();
	}
	
	/**
	 * Stores only the first line of the file under key. If the file can't be opened the key is not
	 * set at all, and if the file is empty readLine returns null, which is what gets stored.
	 */
	public static void readResultAndAdd(String fileName, ExperimentInfo experimentInfo, String key) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			experimentInfo.info.put(key, reader.readLine());
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public static void run(String datasetPath, String outputFileName, int method, int measure) {
		Runtime runtime = Runtime.getRuntime();
		try {

			ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
			
			// Starts a new JVM with the heap cap from the config file and runs ExperimentRunTime
			// on the dataset, output file, method and measure. Paths that contain spaces would be
			// split, because the command is a single string.
			Process proc = runtime.exec("java -Xmx" + config.getMaxMemory() + "m "  +  "-cp " + ExperimentConstants.pathToJar + " cftp.sampling.ExperimentRunTime " + datasetPath + " " + outputFileName + " " + method + " " + measure);

			if (proc != null) {
				// Both output streams are drained on their own threads, so the child can't block
				// on a full pipe while this thread waits.
				Thread outputThread = new Thread(new StreamReader(proc.getInputStream()));
				outputThread.start();
				Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
				errorThread.start();

			}

			// Blocks until the child exits, so its result file is complete before the caller reads
			// it.
			proc.waitFor();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void runExperiment(String datasetPath, ExperimentInfo experimentInfo, int measure) {
		//get the name of the measure
		String measureKeyName = Utils.getMeasure(measure);
		
		//baseline run
		run(datasetPath, ExperimentConstants.outputFileName,1,measure);
		// Both runs share one output file, so each result must be read before the next run
		// overwrites it.
		readResultAndAdd(ExperimentConstants.outputFileName, experimentInfo, ExperimentConstants.baseline + measureKeyName);
		
		//now run with the measure
		run(datasetPath, ExperimentConstants.outputFileName,2,measure);
		readResultAndAdd(ExperimentConstants.outputFileName, experimentInfo, measureKeyName);
		
	}
	
}
