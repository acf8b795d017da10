/*
 * Times one run of the external topkminer on the accidents dataset. It wraps the command in a
 * shell script under a ulimit cap, runs that script, drains its output and prints the wall time
 * only when the exit status is zero.
 */
package cftp.sampling;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import mime.tool.Utilities;
import mime.tool.threading.StreamReader;

public class ExperimentTopK {
	
	public static void main(String args[]) {
		
		String sep = File.separator;
		String dataset = "accidents";
		String filename = ExperimentConstants.pathToDataSets + sep + dataset + sep + dataset + ".dat";
		String outputFilename = filename + ".results.txt";
		int numberOfSamples = 100000;
		String pathTopK = ExperimentConstants.pathToDesktop + sep + "CFTP" + sep + "topkminer";
		
		if (Utilities.isWindows()) {
			pathTopK += ".exe";
		}
				
		try {
		
			
			// The arguments are the dataset's .spec file, numberOfSamples twice, and the output
			// file. They are joined by single spaces, so a path containing a space splits into
			// extra arguments.
			String command = pathTopK + " " + filename + ".spec" + " " + numberOfSamples + " " + numberOfSamples + " " + outputFilename;
			
			System.out.println("Command: " + command);
			
			// exec splits the string on spaces without a shell, so ulimit and && only work from a
			// script, made executable here.
			String toExecFilename = "./" + "toExecute.sh";			
			PrintStream out = new PrintStream(toExecFilename);
			out.println("ulimit -m 1 && " + command);
			out.close();
			new File(toExecFilename).setExecutable(true);
			
			long beg = System.currentTimeMillis();				
			Process proc = Runtime.getRuntime().exec(toExecFilename);
	
			// Both streams are drained on their own threads, so the child does not stall on a full
			// pipe before waitFor returns.
			Thread iThread = new Thread(new StreamReader(proc.getInputStream(),
					/*silent*/true));
			iThread.start();
	
			Thread eThread = new Thread(new StreamReader(proc.getErrorStream(), /*silent*/true));
			eThread.start();
				
			int status = proc.waitFor();
			
			if (status == 0) {
				long time = System.currentTimeMillis() - beg;
				System.out.println(command + " finished in " + time + "ms");
				
				System.out.println();
			}
			else {
				System.out.println(command + " did not finish correctly");
			}				
			
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}	
}
