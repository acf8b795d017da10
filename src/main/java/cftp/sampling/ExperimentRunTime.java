/*
 * Measures how long it takes to draw a fixed number of samples from a dataset, either directly
 * from the distribution or through coupling from the past. The elapsed milliseconds, or "-", are
 * written to an output file. run picks among four helpers by method and measure: single-database
 * ones for most measures, positive/negative database pairs for measures 13 to 17. Each helper
 * builds the distribution through a reflective constructor, samples on a worker thread and waits
 * at most the configured maximum run time. main derives the sample count from the database size
 * and hands everything to run.
 */
package cftp.sampling;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import mime.plain.TransactionDBInterface;
import mime.plain.weighting.WeightedTransactionDB;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * This class is used to find the running times to sample some numner of database
 *
 */
public class ExperimentRunTime {

	/* *******************************************************
	 *                 RUN DIRECT SAMPLING
	 * *******************************************************
	 */
	
	/* Run Direct Sampling - Single database */
	public static String runDirect(String datasetPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c) throws Exception, Error {
		ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
		// The distribution class must declare a constructor taking exactly (TransactionDBInterface,
		// NextStateProposer, boolean). Otherwise NoSuchMethodException reaches run, which writes
		// "-".
		final Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(TransactionDBInterface.class, NextStateProposer.class, Boolean.TYPE);
		
		// The clock starts before the database is loaded and the distribution built, so the
		// returned time includes both.
		long beg = System.currentTimeMillis();
		final WeightedTransactionDB db = new WeightedTransactionDB(datasetPath);
		// The trailing true fills the boolean constructor parameter; the two-database variant
		// passes it the same way.
		final StateSpaceSamplingDistribution d = con.newInstance(db,  new UniformNextStateProposer(),  true);
		
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				d.drawSamplesNoReturn(numberOfSamples);
			}
			
		});
		thread.start();
		// Waits at most the configured run time; if the thread is still alive afterwards, the
		// measurement counts as timed out.
		thread.join(config.getMaxRunTime());
		long end = System.currentTimeMillis();
		if(!thread.isAlive()) {
			// Elapsed ms as text: a start of 1000 and an end of 3500 give "2500".
			return "" + (end - beg);
		} else {
			try {
				// The timed-out worker is forcibly stopped, and the result is "-" instead of a
				// time.
				thread.stop();
			} catch(Exception er) {
				System.err.println(er.getMessage());
			}
			return "-";
		}
	}
	
	/* Run Direct Sampling - Two databases */
	public static String runDirect(String posDataPath, String negDataPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c) throws Exception, Error {
		// Same flow as the single-database version, but the class must take a
		// PosNegWeightedTransactionDb and a LabeledNextStateProposer, and the data come from two
		// files.
		ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);

		final Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(PosNegWeightedTransactionDb.class, LabeledNextStateProposer.class, Boolean.TYPE);
		
		long beg = System.currentTimeMillis();
		final PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(posDataPath, negDataPath);
		final StateSpaceSamplingDistribution d = con.newInstance(db,  new UniformLabeledNextStateProposer(),  true);
		
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				d.drawSamplesNoReturn(numberOfSamples);
			}
			
		});
		thread.start();
		thread.join(config.getMaxRunTime());
		long end = System.currentTimeMillis();
		if(!thread.isAlive()) {
			return "" + (end - beg);
		} else {
			try {
				thread.stop();
			} catch(Exception er) {
				System.err.println(er.getMessage());
			}
			return "-";
		}
	}
	
	/* *******************************************************
	 *                     RUN CFTP
	 * *******************************************************
	 */
	
	/* Run CFTP - Single database */
	public static String runCFTP(String datasetPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c) throws Exception, Error{
		ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
		
		final Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(TransactionDBInterface.class, NextStateProposer.class);
		
		long beg = System.currentTimeMillis();
		WeightedTransactionDB db = new WeightedTransactionDB(datasetPath);
		// A class whose name contains CDLift always gets weight-based proposals. Otherwise a
		// rectangular database gets uniform proposals and any other database gets weight-based
		// ones.
		NextStateProposer n = (c.toString().contains("CDLift")? new WeightBasedNextStateProposer() : (db.isRectangular()? new UniformNextStateProposer() : new WeightBasedNextStateProposer()));
		final StateSpaceSamplingDistribution d = con.newInstance(db, n);
		final CouplingFromThePast cftp = new CouplingFromThePast(new MetropolisHastingsAlgorithm(d), new DoublingBlockSizeComputer(), d);
		
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Samples without logging; only wall time is measured.
				cftp.testSeparateNoLog(numberOfSamples);
			}
			
		});
		thread.start();
		thread.join(config.getMaxRunTime());
		long end = System.currentTimeMillis();
		if(!thread.isAlive()) {
			return "" + (end - beg);
		} else {
			try {
				thread.stop();
			} catch(Exception er) {
				System.err.println(er.getMessage());
			}
			return "-";
		}
	}
	
	/* Run CFTP - Two databases */
	public static String runCFTP(String posDataPath, String negDataPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c) throws Exception, Error {
		ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
		
		final Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(PosNegWeightedTransactionDb.class, LabeledNextStateProposer.class);
		
		long beg = System.currentTimeMillis();
		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(posDataPath, negDataPath);
		// Every two-database CFTP run uses uniform labeled proposals, whatever the database's
		// shape.
		NextStateProposer n = new UniformLabeledNextStateProposer();
		final StateSpaceSamplingDistribution d = con.newInstance(db, n);
		final CouplingFromThePast cftp = new CouplingFromThePast(new MetropolisHastingsAlgorithm(d), new DoublingBlockSizeComputer(), d);

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				cftp.testSeparateNoLog(numberOfSamples);
			}
			
		});
		thread.start();
		thread.join(config.getMaxRunTime());
		long end = System.currentTimeMillis();
		if(!thread.isAlive()) {
			return "" + (end - beg);
		} else {
			try {
				thread.stop();
			} catch(Exception er) {
				System.err.println(er.getMessage());
			}
			return "-";
		}
	}

	/* *******************************************************
	 *                 MAIN RUN FUNCTION
	 * *******************************************************
	 */

	public static void run(String datasetPath, String outputFileName, final int numberOfSamples, int measure, int method) {
		// Stays "-" on every failure path, so the output file receives either a time or "-".
		String time = "-";
		try {
			if(method == 1) {
				// Measures 13 to 17 need a positive and a negative file; all other measures use
				// the single dataset path.
				if(measure != 13 && measure != 14 && measure != 15 && measure != 16 && measure != 17) {
					time = ExperimentRunTime.runDirect(datasetPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure));
				} else {
					// Replaces the text from the last ".dat" on, so "data/labor.dat" becomes
					// "data/labor.pos". A path without ".dat" makes lastIndexOf return -1 and
					// substring throw, which lands in the catch below and yields "-".
					String posDataPath = datasetPath.substring(0, datasetPath.lastIndexOf(".dat")) + ".pos";
					String negDataPath = datasetPath.substring(0, datasetPath.lastIndexOf(".dat")) + ".neg";
					time = ExperimentRunTime.runDirect(posDataPath, negDataPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure));
				}
			} else {
				if(measure != 13 && measure != 14 && measure != 15 && measure != 16 && measure != 17) {
					time = ExperimentRunTime.runCFTP(datasetPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure));
				} else {
					String posDataPath = datasetPath.substring(0, datasetPath.lastIndexOf(".dat")) + ".pos";
					String negDataPath = datasetPath.substring(0, datasetPath.lastIndexOf(".dat")) + ".neg";
					time = ExperimentRunTime.runCFTP(posDataPath, negDataPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure));
				}
			}
		} catch (Exception e) {
			Utils.collectGarbage();
			// An InvocationTargetException wraps a failure thrown inside the reflected
			// constructor; this branch prints it as heap exhaustion.
			if( e instanceof InvocationTargetException) {
				time = "-";
				System.err.println("Java heap out of memory");
			} else {
				time = "-";
				e.printStackTrace();
			}
		} catch (Error e) {
			Utils.collectGarbage();
			if( e instanceof OutOfMemoryError) {
				time = "-";
				System.err.println("Java heap out of memory");
			} else {
				time = "-";
				e.printStackTrace();
			}
		} finally {
			Utils.collectGarbage();
			// Writing in finally means the output file is written on every path, including
			// failures.
			Utils.writeToFile(outputFileName, time);
		}
	}
	
	public static void main(String[] args) {
		// Without arguments: method 2 selects CFTP, and measure 17 selects the .pos/.neg path.
		if (args.length < 4) args = new String[] {
				ExperimentConstants.pathToDataSets + File.separator + "labor",
				ExperimentConstants.pathToDesktop + File.separator + "output" + File.separator + "adult.output" + 0 + ".txt",
				"2", "17"
		};

		String datasetFolderName =  args[0];
		String outputFileName = args[1];
		// Unlike ExperimentProposal, the method comes before the measure here: 1 means direct
		// sampling, and any other value means CFTP.
		int method = Integer.parseInt(args[2]);
		int measure = Integer.parseInt(args[3]);
		DatasetInfo datasetInfo = Utils.getDatasetInfo(datasetFolderName);
		// The database is loaded here only to size the sample count; the helper that run calls
		// loads it again from the same path.
		WeightedTransactionDB db = new WeightedTransactionDB(datasetInfo.datasetPath);
		
		// The sample count is the full size divided by the number of transactions, multiplied by
		// mime.tool.Utils.log of the transaction count with 2.0, and truncated to int by the cast.
		int numberOfSamples = (int) (db.getFullSize() / db.getTransactions().size() * mime.tool.Utils.log(db.getTransactions().size(),  2.0));

		System.out.println("NumberOfSamples: " + numberOfSamples);
		
		run(datasetInfo.datasetPath, outputFileName, numberOfSamples, measure, method);
	}
	
}
