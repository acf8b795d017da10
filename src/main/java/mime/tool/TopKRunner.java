/*
 * Turns a dataset into top-k mining results in three steps. First, TopKFileGenerator writes the
 * miner's data, spec and mapping files. Next, the program at ExperimentConstants.pathToTopK runs
 * on the spec file and writes renumbered sets to a temporary file. Finally,
 * convertTopKMinerResults translates those sets back to original item ids. The spec and mapping
 * names are recomputed with the same keepLabels choice used for generation, so both must agree for
 * the files to be found.
 */
package mime.tool;

import cftp.sampling.ExperimentConstants;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mime.tool.threading.StreamReader;

import tool.TopKFileGenerator;

public class TopKRunner {

	/**
	 * The sample count is passed twice, as two separate arguments. Both output streams are drained
	 * on their own threads before waitFor, so the child cannot stall on a full pipe. True means
	 * the process ended, whatever its exit code; false means exec or the wait threw.
	 */
	private static boolean runTopKMiner(String topKSpecFileName, int numberOfSamples, String outputFileName) {
		Process p;
		try {
			p = Runtime.getRuntime().exec(
					ExperimentConstants.pathToTopK + " " + topKSpecFileName + " " + numberOfSamples + " "
							+ numberOfSamples + " " + outputFileName);
			if (p != null) {
				Thread outputThread = new Thread(new StreamReader(p.getInputStream(), false));
				outputThread.start();
				Thread errorThread = new Thread(new StreamReader(p.getErrorStream(), false));
				errorThread.start();
				p.waitFor();
				return true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keeps the input order; an id absent from the map becomes a null element.
	 */
	private static List<Integer> map(List<Integer> toMap, Map<Integer, Integer> map) {
		List<Integer> mappedSet = new LinkedList<>();
		for (Integer i : toMap)
			mappedSet.add(map.get(i));
		return mappedSet;
	}

	private static void convertTopKMinerResults(String topKMappingFilename, String resultsFileName,
			String outputFileName) {
		Map<Integer, Integer> m = TopKFileGenerator.getMappingTopKToOriginal(topKMappingFilename);
		SetsFileReader r = new SetsFileReader(resultsFileName);
		SetsFileWriter w = new SetsFileWriter(outputFileName);
		List<Integer> set;
		while ((set = r.readNext()) != null) {
			w.writeSet(map(set, m));
		}
		r.close();
		w.close();
	}

	public static void main(String[] args) {
		String dataset = "heartstatlog";
		String datasetPath = ExperimentConstants.pathToDataSets + File.separator + dataset
				+ File.separator;
		// Without arguments these are used, so the four-argument branch below is the one taken.
		if (args.length == 0) args = new String[] { datasetPath + dataset + ".dat", "1000000",
				datasetPath + "result.txt", "false" };
		if (args.length < 3) {
			System.out.println("Please specify : [datasetFilename] [numberOfSamples] [outputFileName] (keepLabels)");
			return;
		}
		String datasetFileName = args[0];
		int numberOfSamples = Integer.parseInt(args[1]);
		String outputFileName = args[2];
		String topKSpecFileName;
		String topKMappingFileName;
		// With no keepLabels argument, both the generator and the name helpers fall back to
		// keeping labels, so the names computed here match the files it wrote.
		if (args.length == 3) {
			TopKFileGenerator.main(new String[] { datasetFileName });
			topKSpecFileName = TopKFileGenerator.specFilename(datasetFileName);
			topKMappingFileName = TopKFileGenerator.topkMapFilename(datasetFileName);
		} else {
			TopKFileGenerator.main(new String[] { datasetFileName, args[3] });
			topKSpecFileName = TopKFileGenerator.specFilename(datasetFileName, args[3].equals("true"));
			topKMappingFileName = TopKFileGenerator.topkMapFilename(datasetFileName, args[3].equals("true"));
		}
		System.out.println(datasetFileName + " " + topKSpecFileName + " " + topKMappingFileName);
		try {
			String tempFileName = File.createTempFile("tmp", ".txt").getAbsolutePath();
			if (runTopKMiner(topKSpecFileName, numberOfSamples, tempFileName))
				convertTopKMinerResults(topKMappingFileName, tempFileName, outputFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
