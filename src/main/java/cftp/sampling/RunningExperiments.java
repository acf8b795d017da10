/*
 * Defines the pluggable external miners used in mining experiments and the helpers that run them
 * as child processes. Each Miner gives a lifecycle: prepareForMining writes any input files,
 * getExecutionStrings gives the command, getResultFilename names its output and cleanupAfterMining
 * deletes that output. MinerRunnable launches the command, drains its output streams and waits,
 * and MinerThread wraps it so that a caller can kill the process. Several miners write to the
 * shared resultFileName, so they can't run at the same time in one working directory.
 */
package cftp.sampling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;

import mime.tool.Utilities;
import mime.tool.threading.StreamReader;

import tool.TopKFileGenerator;

public class RunningExperiments {

	/**
	 * The filename where we will write the results.
	 */
	protected static final String resultFileName = "result.txt";
	
	/**
	 * Settings for one experiment: which miners to run on which dataset folder, with runTimes and
	 * a fold count that defaults to 1.
	 */
	protected static class Experiment {

		public String datasetFolder;

		public Miner[] miners;

		public int[] runTimes;

		public int folds = 1;
	}

	/**
	 * getImageName returns the executable name of the process the command starts, which can differ
	 * from the first entry of getExecutionStrings, as in TopKMiner on Mac OS X.
	 */
	protected interface Miner {

		String name();

		void prepareForMining(String dataset);

		void cleanupAfterMining(String dataset);

		String[] getExecutionStrings(String dataset);

		/**
		 * Returns the expected results file name. Usually as result of a
		 * command to getExecutionStrings(dataset).
		 */
		String getResultFilename(String dataset);

		String getImageName();
	}

	protected static class TopKMiner implements Miner {

		@Override
		public String name() {
			return "Top-K closed";
		}

		@Override
		public void prepareForMining(String dataset) {
			// Generates the spec file that getExecutionStrings later passes to the miner, so this
			// must run before the command is built.
			TopKFileGenerator.main(new String[] { dataset });
		}

		@Override
		public void cleanupAfterMining(String dataset) {
			new File(getResultFilename(dataset)).delete();
		}

		@Override
		public String[] getExecutionStrings(String dataset) {
			String topK, specFile;
			// On Mac OS X a local binary is used, on every other system the ".exe"; the spec file is
			// the one prepareForMining made.
			if (Utilities.isMacOSX()) {
				topK = "./topkminer";
				specFile = dataset + ".osx.spec";
			} else {
				topK = "topkminer.exe";
				specFile = TopKFileGenerator.specFilename(dataset);
			}
			// Both limits are set to Integer.MAX_VALUE, and the output goes to the shared result
			// file.
			return new String[] { topK, specFile, "" + Integer.MAX_VALUE, "" + Integer.MAX_VALUE, resultFileName };
		}

		@Override
		public String getResultFilename(String dataset) {
			return resultFileName;
		}

		@Override
		public String getImageName() {
			return "topkminer.exe";
		}

	}

	protected static class TileMiner implements Miner {
		@Override
		public String name() {
			return "Tiles";
		}

		@Override
		public void prepareForMining(String dataset) {
			// No preparation is made
		}

		@Override
		public void cleanupAfterMining(String dataset) {
			new File(getResultFilename(dataset)).delete();
		}

		@Override
		public String[] getExecutionStrings(String dataset) {
			return new String[] { "fic-tileminer.exe", dataset,
					1 + ""};
		}

		@Override
		public String getResultFilename(String dataset) {
			// The dataset's base name, without folder and extension: for a path ending in
			// mushroom.dat the result is tiles-mushroom-1.txt. The 1 matches the third argument
			// passed in getExecutionStrings. A name with no dot makes lastIndexOf return -1 and
			// substring throw.
			String datasetName =
					dataset.substring(dataset.lastIndexOf(File.separator) + 1, dataset.lastIndexOf("."));
			return "tiles-" + datasetName + "-" + 1 + ".txt";
		}

		@Override
		public String getImageName() {
			return "fic-tileminer.exe";
		}
	}

	protected static class CFTPMiner implements Miner {

        /**
         * freq is the number of positive qfunction lines written to the config. negFreq stays -1
         * in the one-argument form, which marks the unlabelled mode and makes the negative loop
         * run zero times.
         */
        protected final int freq;
        protected int negFreq = -1;

        public CFTPMiner(int freq) {
            this.freq = freq;
        }
        
        public CFTPMiner(int freq, int negFreq) {
        	this.freq = freq;
        	this.negFreq = negFreq;
        }

        @Override
        public String name() {
            // Examples: CFTPMiner(3) is named CFTP3, and CFTPMiner(2, 1) is named CFTP-P2N1.
            if (negFreq == -1) {
            	return "CFTP" + freq;
            } else {
            	return "CFTP-P" + freq + "N" + negFreq;
            }
        }

        @Override
        public void prepareForMining(String dataset) {
        	String filename; 
        	// In unlabelled mode the miner reads the prefixed .cftp copy, while the labelled mode
        	// uses the dataset as given.
        	if (negFreq == -1) {
        		filename  = dataset+".cftp";
        	} else {
        		filename = dataset;
        	}
            try {
                // The config file is written to cftp.config in the working directory and replaced
                // on each call, so miners can't prepare in parallel.
                PrintStream p = new PrintStream("cftp.config");
                p.println("filename="+filename);
                p.println("samples="+Integer.MAX_VALUE);
                p.println("bias=1");
                p.println("star=additive");
                p.println("labels=false");
                String positiveQFunction;
                if (negFreq == -1) {
                	positiveQFunction = "qfunction=all/positive";
                } else {
                	positiveQFunction = "qfunction=positive/positive";
                }
                // With freq 2 and negFreq 1 the config has two positive/positive lines followed by
                // one negative/negative line.
                for (int i = 0; i < freq; i++) {
                    p.println(positiveQFunction);
                }
                for (int i = 0; i < negFreq; i++) {
                	p.println("qfunction=negative/negative");
                }
                p.println("output="+RunningExperiments.resultFileName);
                p.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            
            // writes the .cftp file with every line of the dataset prefixed by "-1 "
            if (negFreq == -1 && !mime.tool.Utils.checkFileExists(filename)) {
	            // The copy is only created once the dataset is open.
	            try (BufferedReader b = new BufferedReader(new FileReader(dataset));
					PrintStream p = new PrintStream(dataset+".cftp")) {
					String line;
					while ((line = b.readLine()) != null) {
						p.println("-1 " + line);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }

        @Override
        public void cleanupAfterMining(String dataset) {
            new File(getResultFilename(dataset)).delete();
        }

        @Override
        public String[] getExecutionStrings(String dataset) {
        	// The command takes no dataset argument, since the dataset path reaches the miner only
        	// through cftp.config written in prepareForMining.
        	return new String[]{"java.exe", "-cp", "cftp-old-hack.jar", "cftp.sampling.distribution.GeneralDistribution"};
        }

        @Override
        public String getResultFilename(String dataset) {
            return resultFileName;
        }

        @Override
        public String getImageName() {
            return "java.exe";
        }
    }

	/**
	 * Holds the process so that stop can destroy it from another thread. proc is assigned inside
	 * run, so stop only has a process to destroy once run has reached exec.
	 */
	protected static class MinerRunnable implements Runnable {

		private Process proc;
		private final String dataset;
		private final Miner miner;

		public MinerRunnable(String dataset, Miner miner) {
			this.dataset = dataset;
			this.miner = miner;
		}

		@Override
		public void run() {
			try {
				proc = Runtime.getRuntime().exec(miner.getExecutionStrings(dataset));

				// Echoes the command to standard output, one argument per line.
				for (String executionString : miner.getExecutionStrings(dataset)) System.out.println(executionString);
				
				// Both streams are drained so the child can't stall on a full pipe before waitFor
				// returns.
				Thread iThread =
						new Thread(new StreamReader(proc.getInputStream(), false));
				iThread.start();

				Thread eThread =
						new Thread(new StreamReader(proc.getErrorStream(), false));
				eThread.start();

				proc.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void stop() {
			proc.destroy();
		}
	}

	/**
	 * Keeps its own reference to the runnable, because Thread gives no access to it, and
	 * stopProcess needs that to kill the child.
	 */
	protected static class MinerThread extends Thread {

		private final MinerRunnable r;

		public MinerThread(MinerRunnable r) {
			super(r);
			this.r = r;
		}

		public void stopProcess() {
			r.stop();
		}
	}

	/**
	 * Returns -1 both for a missing file and on a read error, so callers can't tell those two
	 * cases apart. A file of three newline-terminated lines gives 3.
	 */
	protected static int countLines(String filename) {
		if (! mime.tool.Utils.checkFileExists(filename)) {
			return -1;
		}
		try {
            LineNumberReader lnr =
                    new LineNumberReader(new FileReader(filename));
            // Skipping to the end makes the reader count the line terminators it passes.
            lnr.skip(Long.MAX_VALUE);
            int count = lnr.getLineNumber();
            lnr.close();
            return count;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
	}

}
