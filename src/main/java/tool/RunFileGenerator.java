/*
 * Writes three one-line launcher scripts into the working directory. Each starts the main class
 * with fixed heap settings, a classpath of the jar followed by every entry in libs, and the
 * script's own arguments passed through.
 */
package tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

public class RunFileGenerator {

    static String command = "java";
    static String extraParams = "-Xms128m -Xmx1024m";
    static String classPathFlag = "-cp";
    static String executableName = "./cftpdirectsampling.0.11.0.jar";
    static String libDir = "lib";
    /**
     * Built with the file separator of the machine running the generator, so all three scripts
     * carry that separator in these paths.
     */
    static String libs[] = new String[] { libDir + File.separator + "weka.jar" };
    static String mainClass = "cftp.sampling.CouplingFromThePastRunner";
    static String allParams = "\"$@\"";

    public static void main(String[] args) {
	createRunFile("runOSX.sh", ":");
	// OSX and Linux share ':' as the classpath separator; Windows uses ';', and %* for the arguments.
	createRunFile("runLinux.sh", ":");
	createRunFile("runWindows.bat", ";");
    }

    private static void createRunFile(String fileName, String delimiter) {
	StringBuffer cpBuffer = new StringBuffer();
	cpBuffer.append(executableName);
	for (String lib : libs) {
	    cpBuffer.append(delimiter + lib);
	}

	PrintStream p;
	try {
	    p = new PrintStream(fileName);
	    p.println(createExecutionString(cpBuffer, fileName.endsWith(".bat") ? "%*" : allParams));
	    p.close();
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Joins the parts with single spaces and leaves a trailing one, giving for Linux: java
     * -Xms128m -Xmx1024m -cp followed by the jar, :lib/weka.jar, the main class and "$@".
     */
    private static String createExecutionString(StringBuffer cpBuffer, String params) {
	StringBuffer buf = new StringBuffer();
	buf.append(command + " ");
	buf.append(extraParams + " ");
	buf.append(classPathFlag + " ");
	buf.append(cpBuffer.toString() + " ");
	buf.append(mainClass + " ");
	buf.append(params + " ");
	return buf.toString();
    }

}
