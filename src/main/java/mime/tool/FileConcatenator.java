package mime.tool;

import cftp.sampling.ExperimentConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Class that takes two files, and concatenates them line by line.
 */
public class FileConcatenator {
	
	/**
	 * Concatenates two files line by line (separated by a space).
	 * 
	 * @param fileName1 name of the first file.
	 * @param fileName2 name of the second file.
	 * 
	 * @param outputFileName name of the output file.
	 */
	public static void concatenate(String fileName1, String fileName2, String outputFileName) {
		try (BufferedReader r1 = new BufferedReader(new InputStreamReader(new FileInputStream(fileName1)));
			BufferedReader r2 = new BufferedReader(new InputStreamReader(new FileInputStream(fileName2)));
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFileName)))) {
			String line1;
			// The output has one line per line of the first file; extra lines of the second file
			// are dropped, and missing ones are written as "null".
			while((line1=r1.readLine()) != null) {
				String line2 = r2.readLine();
				// Lines are joined with one space, e.g. "0.5" and "0.2" give "0.5 0.2"; line ends
				// are always "\n".
				w.write(line1 + " " + line2 + "\n");
			}
			r1.close();
			r2.close();
			w.close();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Main function.
	 */
	public static void main(String[] args) {
		String datasetPath = ExperimentConstants.pathToDataSets+File.separator+"heartstatlog"+File.separator;
		FileConcatenator.concatenate(datasetPath+"result.freq.txt", datasetPath+"result.ig.txt", datasetPath+"result-freq-ig.txt");
	}
}
