package mime.tool;

import cftp.sampling.ExperimentConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Class to take an instance file and create a class information file 
 * holding the largest class id of the instance file.
 */
public class ClassInfoCreator {
	
	/**
	 * Returns null if the file cannot be opened; the error is only printed.
	 */
	private static PrintStream openPrintStream(String filePath) {
		// open print stream
		PrintStream p = null;	
		try {
			p = new PrintStream(filePath);
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return p;
	}
	
	/**
	 * Returns null if the file cannot be found; the error is only printed.
	 */
	private static BufferedReader openBufferedReader(String filePath) {
		BufferedReader r = null;
		
		try {
			r = new BufferedReader(new FileReader(filePath));
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return r;
	}
	
	
	
	// Writes the largest class id of the database in the data dir to its class info file
	public static void getClassInfo(String dataDirPath){
		
		// open database
		BufferedReader r = openBufferedReader(cftp.sampling.Utils.getDatabaseFileName(dataDirPath));
				
		// open print stream, only for a database that opened
		PrintStream p = r == null ? null : openPrintStream(cftp.sampling.Utils.getClassInfoFileName(dataDirPath));
		
		String line;
		// Starts at 0, so an empty database, or one with only negative ids, writes 0.
		int largestClass=0;
		
		// write to print stream; a dir whose database or class info file cannot be opened is skipped
		try (r; p) {
			if (r == null || p == null)
				return;
			while ((line = r.readLine()) != null) {
				// The class id is the first space-separated token of each line; a non-numeric
				// token throws NumberFormatException, which is not caught here.
				int tmp = Integer.parseInt(line.split(" ")[0]);
				if(tmp > largestClass)
					largestClass = tmp;
			}
			
			p.println(largestClass);
			p.close();
			
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Creates the missing class info files for all dataset directories in the data sets path.
	 * 
	 * @param args - not used
	 */
	public static void main (String[] args) {
		File dir = new File(ExperimentConstants.pathToDataSets);
				
		for (File f : dir.listFiles()) {
			String dataDirPath = f.getAbsolutePath();
			// Only directories are processed, and version-control metadata folders are skipped.
			if(f.isDirectory() && !dataDirPath.contains(".svn")) {
				if(!Utils.checkFileExists(cftp.sampling.Utils.getClassInfoFileName(dataDirPath))){
					// The printed name is the last path component, e.g. ".../datasets/iris" prints
					// "iris".
					System.out.println("Generating class info dataset file: " + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
					getClassInfo(dataDirPath);
				} else {
					System.out.println("Class removed ok for: " + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
				}
			}
		}
	}
}
