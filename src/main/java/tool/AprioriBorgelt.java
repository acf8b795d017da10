/*
 * Runs an external apriori executable on an in-memory transaction list and returns the mined item
 * sets. The constructor creates temporary input and output files. run then writes each transaction
 * as a line of item ids, launches the process with flags from getCommand and waits for it. On exit
 * status 0 it parses the output back into PlainItemSets, looking each token up in itemDB.
 * setAbsoluteSupport only matters if called before the command is built in run.
 */
package tool;

import com.google.common.collect.Lists;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mime.exceptions.CheckedExceptionWrapper;
import mime.plain.PlainItem;
import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.tool.threading.StreamReader;

public class AprioriBorgelt {

    /**
     * Each constant carries the letter appended to -t and a label that getEnum matches exactly; an
     * unmatched label falls back to Frequent_Item_Sets.
     */
    public static enum TargetType {
	Frequent_Item_Sets("s", "Frequent itemsets"), Closed_Item_Sets("c", "Closed itemsets"), Maximal_Item_Sets("m", "Maximal itemsets");

	private String parameter;
	private String explanation;

	TargetType(String parameter, String explanation) {
	    this.parameter = parameter;
	    this.explanation = explanation;
	}

	public String explanation() {
	    return explanation;
	};

	public static TargetType getEnum(String explanation) {
	    for (TargetType type : TargetType.values())
		if (type.explanation.equals(explanation))
		    return type;
	    return TargetType.Frequent_Item_Sets;
	}

    }

    /**
     * A relative path, so it is resolved against the current working directory.
     */
    private static String exeFile = "bin/apriori";

    protected ExecutorService threadPool;

    protected String inputFileName;
    protected String outputFileName;

    protected final int minSup;
    protected final int minSize;
    protected final int maxSize;
    protected final TargetType targetType;
    protected final String extraFlags;
    protected final List<PlainTransaction> transactions;

    private boolean absSupport = true;

    private final PlainItemDB itemDB;

    public AprioriBorgelt(int minSup, int minSize, int maxSize, TargetType targetType, List<PlainTransaction> transactions, PlainItemDB itemDB) {
	super();
	this.threadPool = Executors.newCachedThreadPool();
	this.transactions = transactions;
	this.minSup = minSup;
	this.minSize = minSize;
	this.maxSize = maxSize;
	this.targetType = targetType;
	this.itemDB = itemDB;
	this.extraFlags = "";
	File inputFile;
	File outputFile;
	try {
	    // Temp files are named after the runtime class and removed when the JVM exits; a creation
	    // failure is rethrown wrapped in CheckedExceptionWrapper.
	    inputFile = File.createTempFile(this.getClass().getSimpleName() + "-input-", ".db");
	    outputFile = File.createTempFile(this.getClass().getSimpleName() + "-output-", ".db");
	    inputFileName = inputFile.getAbsolutePath();
	    outputFileName = outputFile.getAbsolutePath();
	    inputFile.deleteOnExit();
	    outputFile.deleteOnExit();
	} catch (IOException e) {
	    throw new CheckedExceptionWrapper(e);
	}
    }

    public void setAbsoluteSupport(boolean absSupport) {
	this.absSupport = absSupport;
    }

    public List<PlainItemSet> readResults() {
	List<PlainItemSet> sets = Lists.newArrayList();
	try {
	    Scanner sc = new Scanner(new File(outputFileName));
	    while (sc.hasNext()) {
		String line = sc.nextLine();
		// Text before the first " (" holds the items, so "3 7 (12)" gives tokens 3 and 7, each
		// resolved through itemDB by its string id.
		String items = line.split(" \\(")[0];
		StringTokenizer st = new StringTokenizer(items, " ");
		PlainItemSet set = new PlainItemSet();
		while (st.hasMoreTokens()) {
		    set.add(itemDB.get(st.nextToken()));
		}
		sets.add(set);
	    }
	    sc.close();
	    return sets;
	} catch (FileNotFoundException e) {
	    throw new CheckedExceptionWrapper(e);
	}
    }

    public List<PlainItemSet> run() {
	System.out.println("writeDb");
	writeDBToFile();
	System.out.println("execute");
	boolean success = execute();
	if (success) {
	    System.out.println("readResults");
	    return readResults();
	}
	return new LinkedList<>();
    }

    boolean execute() {
	boolean success = false;
	Process process = null;
	try {
	    ProcessBuilder processBuilder = getProcessBuilder();
	    process = processBuilder.start();
	    // Both streams are read on the pool so the process cannot block on a full pipe while
	    // waitFor waits.
	    threadPool.execute(new StreamReader(process.getInputStream()));
	    threadPool.execute(new StreamReader(process.getErrorStream()));
	    // Only exit status 0 counts as success.
	    int exitResult = process.waitFor();
	    if (exitResult == 0) {
		success = true;
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	} catch (InterruptedException e) {
	    // An interrupt kills the child, and the run counts as failed.
	    process.destroy();
	}

	// After a failed run the pool is shut down, and a new one serves later runs on this instance.
	if (!success) {
	    threadPool.shutdownNow();
	    threadPool = Executors.newCachedThreadPool();
	}
	return success;
    }

    protected List<String> getCommand() {
	List<String> command = Lists.newArrayListWithCapacity(8);
	command.add(AprioriBorgelt.exeFile);
	command.add("-t" + targetType.parameter);
	command.add("-m" + minSize);
	command.add("-n" + maxSize);
	// Example: Closed_Item_Sets, minSize 2, maxSize 5 and minSup 10 with absolute support give
	// bin/apriori -tc -m2 -n5 -s-10 followed by the input and output paths; without absolute
	// support the flag is -s10.
	command.add("-s" + (absSupport ? "-" : "") + minSup);
	if (!extraFlags.equals("")) {
	    command.add(extraFlags);
	}
	command.add(inputFileName);
	command.add(outputFileName);
	return command;
    }

    private ProcessBuilder getProcessBuilder() {
	return new ProcessBuilder(getCommand());
    }

    public void writeDBToFile() {
	try {
	    BufferedWriter writer = new BufferedWriter(new FileWriter(inputFileName));
	    StringBuilder builder = new StringBuilder();
	    for (PlainTransaction t : transactions) {
		builder.setLength(0);
		for (PlainItem item : t) {
		    builder.append(item.getId() + " ");
		}
		// Drops the trailing space so ids are separated by single spaces.
		builder.setLength(builder.length() - 1);
		writer.write(builder.toString());
		writer.write("\n");
	    }
	    writer.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    protected String getInputFileName() {
	return inputFileName;
    }

    public String getOutputFileName() {
	return outputFileName;
    }

}
