package mime.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Class that takes two files, and merges them..
 */
public class FileMerger {
	
	/**
	 * Merges two files by writing the non-empty lines of the first file followed by
	 * the non-empty lines of the second file.
	 * 
	 * @param fileName1 name of the first file.
	 * @param fileName2 name of the second file.
	 * 
	 * @param outputFileName name of the output file.
	 */
	public static void merge(String fileName1, String fileName2, String outputFileName) {
		try (BufferedReader r1 = new BufferedReader(new InputStreamReader(new FileInputStream(fileName1)));
			BufferedReader r2 = new BufferedReader(new InputStreamReader(new FileInputStream(fileName2)));
			// An existing output file is overwritten, not appended to.
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFileName)))) {
			String line;
			// All of the first file is written before the second, with no sorting or
			// deduplication.
			while((line=r1.readLine()) != null) {
				// Only truly empty lines are dropped; lines holding just whitespace are kept.
				if(!line.equals(""))
					w.write(line + "\n");
			}
			r1.close();
			
			while((line=r2.readLine()) != null) {
				if(!line.equals(""))
				w.write(line + "\n");
			}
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
		if (args.length == 3) {
			FileMerger.merge(args[0], args[1], args[2]);
		} else {
			System.out.println("Please specify: [fileName1] [fileName2] [outputFileName]");
		}
	}
}
