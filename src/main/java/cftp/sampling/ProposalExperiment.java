/*
 * Runs sampling experiments over every dataset in a directory and writes one CSV row per dataset
 * to a timestamped summary file for each repetition. For each dataset, main derives a sample
 * count, then calls runExperiment four times: measure 2 and 5, each with proposer 1 and then
 * proposer 2. Each runExperiment call starts a separate JVM through run, waits for it, and then
 * reads three result lines into the dataset's ExperimentInfo with readResultAndAdd. Every call
 * shares one output file, so calls must stay sequential and each result is read before the next
 * run overwrites it.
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

/** Experiment class: runs the proposal experiments on every dataset of a directory and writes the results to CSV files */
public class ProposalExperiment {
	
	public static void main(String[] args) {
		args = new String[]{"C:" + File.separator + File.separator + "Users"+File.separator+"jdoe"+File.separator+"Desktop"+File.separator+"datasetsproposals", "5"};
		
		if (args.length != 2) {
			System.out.println("Please specify: [dir] [runs]");
			return;
		}
		
		File dir = new File(args[0]);
		int runs = Integer.parseInt(args[1]);
		
		//collection with the datasets to use on the experiments
		List<DatasetInfo> datasets = new ArrayList<DatasetInfo>();
		
		for (File f : dir.listFiles()) {
			//dataset path
			String filePath = f.getAbsolutePath();
			
			// Any path containing ".svn" is skipped, so version-control metadata is never treated
			// as a dataset.
			if(!filePath.contains(".svn")){
				DatasetInfo datasetInfo = Utils.getDatasetInfo(filePath);
				datasets.add(datasetInfo);
			}
		}
		Utils.sortOnSupportedSets(datasets);
		
		//initialize the summary data
		List<String> keys = new LinkedList<String>();
		
		// The summary has twelve columns, six for measure 2 followed by six for measure 5, all
		// prefixed with the measure name from Utils.getMeasure.
		String measure = Utils.getMeasure(2);
		keys.add(measure+"-"+ExperimentConstants.usa);		
		keys.add(measure+"-"+ExperimentConstants.urt);		
		keys.add(measure+"-"+ExperimentConstants.utavg);		
		keys.add(measure+"-"+ExperimentConstants.wsa);		
		keys.add(measure+"-"+ExperimentConstants.wrt);		
		keys.add(measure+"-"+ExperimentConstants.wtavg);
		
		measure = Utils.getMeasure(5);
		keys.add(measure+"-"+ExperimentConstants.usa);		
		keys.add(measure+"-"+ExperimentConstants.urt);		
		keys.add(measure+"-"+ExperimentConstants.utavg);		
		keys.add(measure+"-"+ExperimentConstants.wsa);		
		keys.add(measure+"-"+ExperimentConstants.wrt);		
		keys.add(measure+"-"+ExperimentConstants.wtavg);
		
		
		// Each repetition reruns every dataset and gets its own CSV file, named with the time the
		// repetition starts.
		for (int i = 0; i < runs; i++) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			
			//create summary with experiment configurations
			Summary summary = new Summary(keys, "results"+File.separator+"results-proposals"+"-"+simpleDateFormat.format(new Date())+".csv");
			summary.writeKeysToCSV();
			
			System.out.println(dir);

			for(DatasetInfo datasetInfo: datasets){
				
				ExperimentInfo experimentInfo = new ExperimentInfo();				
				DebugPrinter.println("Summary", datasetInfo.name);	
				//get the number of samples to check
				WeightedTransactionDB db = new WeightedTransactionDB(datasetInfo.datasetPath);
				// The sample count is the full size divided by the transaction count, multiplied
				// by mime.tool.Utils.log of the transaction count with argument 2.0, and then
				// truncated to an int by the cast.
				int numberOfSamples = (int) (db.getFullSize()/db.getTransactions().size() * mime.tool.Utils.log(db.getTransactions().size(), 2.0));
								
				experimentInfo.fileName = datasetInfo.name;
				experimentInfo.numberOfSamples = numberOfSamples;
				experimentInfo.m = db.getTransactions().size();
				experimentInfo.n = db.getItemDB().size();
				experimentInfo.fullSize = db.getFullSize();
				experimentInfo.isRectangular = db.isRectangular();
				
				
				DebugPrinter.println("Summary", "NumberOfSamples: "+numberOfSamples);
				// Only the part of the dataset path before its last separator is passed to the
				// experiment. The numberOfSamples computed above is stored in experimentInfo but
				// is not passed here, so proposer 1 runs without an explicit count.
				runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, 2, 1);
				// Proposer 2 reuses the sample count that the proposer 1 run wrote under its first
				// key, so it must run after that call. If that value is missing or not numeric,
				// parseInt throws.
				runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, 2, 2, Integer.parseInt((String) experimentInfo.info.get(getKeyNames(2, 1)[0])));				
				runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, 5, 1);
				runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, 5, 2, Integer.parseInt((String) experimentInfo.info.get(getKeyNames(5, 1)[0])));

				summary.addExperiment(experimentInfo);
				summary.addLastExperimentToCSV();
			}
		}
	}
	

	

	/**
	 * Only the first numberOfSamples value is forwarded, and only when one is given. The child JVM
	 * gets its heap limit from the experiments config file.
	 */
	public static void run(String datasetPath, String outputFileName, int measure, int nextStateProposer, int... numberOfSamples) {
		
		try {
			ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
			
			Process proc = Runtime.getRuntime().exec("java -Xmx"+config.getMaxMemory()+"m " +
					"-cp "+ExperimentConstants.pathToJar+" cftp.sampling.ExperimentProposal " +
					datasetPath + " " +
					outputFileName + " " +
					measure + " " +
					nextStateProposer +
					(numberOfSamples.length!=0? " " + numberOfSamples[0] : ""));
			
			if (proc != null) {
				// Reading stdout and stderr on separate threads keeps the child from blocking on
				// full output pipes while this thread waits.
				Thread outputThread = new Thread(
										new StreamReader(proc.getInputStream())
	        						);
				outputThread.start();
	        
				Thread errorThread = new Thread(
	        								new StreamReader(proc.getErrorStream())
	        						);
				errorThread.start();
			}
			
			// Blocks until the child exits, so the output file is complete before the caller reads
			// it.
			proc.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void readResultAndAdd(String fileName, ExperimentInfo experimentInfo, String[] keys){
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			// The result file holds exactly three lines in this order. If the file is shorter,
			// readLine stores null for each missing line.
			experimentInfo.info.put(keys[0], reader.readLine()); //no. samples 
			experimentInfo.info.put(keys[1], reader.readLine()); //running time 
			experimentInfo.info.put(keys[2], reader.readLine()); //avg. avg. coverage of the samples
			reader.close();			
		} catch (FileNotFoundException e) {
			// On a read failure the stack trace is printed, and experimentInfo keeps whatever keys
			// were stored before the error.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Creates the key names for the results file that will be generated: 
	 * measure-nextStateProposer-#no.samples
	 * measure-nextStateProposer-running-time  
	 * measure-nextStateProposer-#avg.avg. coverage   
	 */
	public static String[] getKeyNames(int measure, int nextStateProposer) {
		// The measure is named as main names its columns; an unmapped proposer code leaves that
		// segment empty instead of failing.
		String m = Utils.getMeasure(measure);
		String n = "";
		if(nextStateProposer == 1){
			n = ExperimentConstants.uniform;
		}
		else if(nextStateProposer == 2){
			n = ExperimentConstants.weight;
		}
		
		// For example, measure 2 with proposer 1 gives the measure name, then the uniform name,
		// then the samples name, each joined by a hyphen. The first key is the one main parses
		// back as the sample count.
		return new String[]{
			m+"-"+n+"-" + ExperimentConstants.samples,
			m+"-"+n+"-" + ExperimentConstants.rt,
			m+"-"+n+"-" + ExperimentConstants.tavg
		};
	}

	public static void runExperiment(String datasetPath, ExperimentInfo experimentInfo, int measure, int nextStateProposer, int... numberOfSamples) {		
		String[] keys = getKeyNames(measure, nextStateProposer);		
		// Runs first and reads after, with keys matching this measure and proposer, so the results
		// of each run are stored under their own column names.
		run(datasetPath, ExperimentConstants.outputFileName, measure, nextStateProposer, numberOfSamples);
		readResultAndAdd(ExperimentConstants.outputFileName, experimentInfo, keys);	
	}
	
}
