package mime.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Class to take an instance file and create a dataset without class info 
 */
public class ClassRemover {
	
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
	
	
	/**
	 * Splits at the first space: "3 1 5 7" gives {"3", "1 5 7"}, and a line without a space gives
	 * {line, ""}.
	 */
	public static String[] splitOfClass(String transaction){
		String[] split = new String[2];
		int indexOfSplit = transaction.indexOf(' ');
		if(indexOfSplit != -1){
			split[0] = transaction.substring(0, indexOfSplit);
			split[1] = transaction.substring(indexOfSplit+1);
		}
		else {
			split[0]=transaction;
			split[1]="";
		}
		return split;
	}
	
	
	// Writes the database of the data dir without the class labels
	public static void splitData(String dataDirPath){
		
		// open database
		BufferedReader r = openBufferedReader(cftp.sampling.Utils.getDatabaseFileName(dataDirPath));
				
		// open print stream, only for a database that opened
		PrintStream p = r == null ? null : openPrintStream(cftp.sampling.Utils.getNoLabeldDatabaseFileName(dataDirPath));
		
		String line;
		
		// write to print stream; an entry whose database or output file cannot be opened is skipped
		try (r; p) {
			if (r == null || p == null)
				return;
			while ((line = r.readLine()) != null) {
				// Writes everything after the class label; a label-only line becomes an empty
				// line, so the line count matches the input.
				p.println(ClassRemover.splitOfClass(line)[1]);
			}
			p.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Creates the missing unlabeled database files for all dataset directories.
	 * 
	 * @param args - not used
	 */
	public static void main (String[] args) {
		File dir = new File("C:\\Users\\example\\Desktop\\datasets");
				
		for (File f : dir.listFiles()) {
			String dataDirPath = f.getAbsolutePath();
			// Every entry except .svn ones is treated as a dataset directory.
			if(!dataDirPath.contains(".svn")) {
				if(!Utils.checkFileExists(cftp.sampling.Utils.getNoLabeldDatabaseFileName(dataDirPath))){
					System.out.println("Removing class from dataset file: " + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
					splitData(dataDirPath);
				} else {
					System.out.println("Class removed ok for: " + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
				}
			}
		}
	}
}
