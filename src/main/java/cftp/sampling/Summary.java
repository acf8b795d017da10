/*
 * Collects ExperimentInfo records and writes them as delimited CSV text to one file opened in the
 * constructor. The header and every row list fixed dataset statistics first and then one column
 * per key, in keys order, so rows line up with the header. A caller can write rows one at a time
 * with addLastExperimentToCSV or all at once with writeToCSV, and close releases the stream.
 */
package cftp.sampling;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

public class Summary {
	public List<String> keys;
	public List<ExperimentInfo> experiments;
	public String outputFileName;
	public PrintStream p;
	public Summary(List<String> keys, String outputFileName) {
		super();
		this.keys = keys;
		this.experiments = new LinkedList<ExperimentInfo>();
		this.outputFileName = outputFileName;
		try {
			p = new PrintStream(this.outputFileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void addExperiment(ExperimentInfo experimentInfo) {
		experiments.add(experimentInfo);
		
	}
	
	public void writeToCSV() {
		this.writeKeysToCSV();
		
		for (ExperimentInfo experimentInfo: experiments) {
			writeExperimentInfoToCSV(experimentInfo);
		}
		
	}
	
	public void writeKeysToCSV() {
		// Removing the last character trims the trailing delimiter, provided the delimiter is one
		// character long.
		StringBuffer buffer = new StringBuffer("dataset" + ExperimentConstants.csvDelimiter + "samples" + ExperimentConstants.csvDelimiter + "m" + ExperimentConstants.csvDelimiter + "n" + ExperimentConstants.csvDelimiter + "||D||" + ExperimentConstants.csvDelimiter + "density" + ExperimentConstants.csvDelimiter + "isRectangular" + ExperimentConstants.csvDelimiter);
		for (String key : keys) {
			buffer.append(key + ExperimentConstants.csvDelimiter);
		}
		buffer.delete(buffer.length()-1,buffer.length());
		p.println (buffer);
	}
	
	private void writeExperimentInfoToCSV(ExperimentInfo experimentInfo) {
		// The density column is fullSize / (m * n): for example 80 entries over 10 transactions
		// and 20 items give 0.4.
		StringBuffer buffer = new StringBuffer(experimentInfo.fileName + ExperimentConstants.csvDelimiter + experimentInfo.numberOfSamples + ExperimentConstants.csvDelimiter + experimentInfo.m + ExperimentConstants.csvDelimiter + experimentInfo.n + ExperimentConstants.csvDelimiter + experimentInfo.fullSize + ExperimentConstants.csvDelimiter + (double)experimentInfo.fullSize/(experimentInfo.m*experimentInfo.n) + ExperimentConstants.csvDelimiter + experimentInfo.isRectangular + ExperimentConstants.csvDelimiter);
		
		for (String key : keys) {
			// If get returns null for a key, string concatenation writes the text null in that
			// column.
			buffer.append(experimentInfo.info.get(key) + ExperimentConstants.csvDelimiter);
		}
		buffer.delete(buffer.length()-1,buffer.length());
		p.println(buffer);
	}
	
	public void addLastExperimentToCSV() {
		// Throws if no experiment has been added yet.
		writeExperimentInfoToCSV(experiments.get(experiments.size()-1));
	}
	
	public void close() {
		p.close();
	}
	
}
