/*
 * Loads a transaction database, either from one file or from a positive and negative pair, then
 * reads an itemset file line by line. For each line it writes the FrequencyCubicTester measure
 * value of that itemset on its own output line, so output line n belongs to set line n. The main
 * method picks the overload by argument count.
 */
package mime.tool;

import cftp.sampling.distribution.old.FrequencyCubicDistribution;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.StringTokenizer;

import mime.plain.weighting.WeightedTransactionDB;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * Class that takes a dataset and writes to a file the frequency cubic values
 * for each itemset.
 */
public class FrequencyCubicWriter {
	
	/**
	 * Suffix that replaces the set file's extension when no output name is given.
	 */
	private static String ext = ".freq3.txt";
	
	public static void createValuesFile(String dbFileName, String setsFileName, String outputFileName) {
		createValuesFile(new WeightedTransactionDB(dbFileName), setsFileName, outputFileName);
	}
	
	/**
	 * Shared by both public overloads: the single database and the positive/negative pair both
	 * arrive here as a WeightedTransactionDB.
	 */
	private static void createValuesFile(WeightedTransactionDB db, String setsFileName, String outputFileName) {
		FrequencyCubicDistribution.FrequencyCubicTester tester = new FrequencyCubicDistribution.FrequencyCubicTester(db);

		BufferedReader r;
		BufferedWriter w;
		try {
			r = new BufferedReader(new InputStreamReader(new FileInputStream(setsFileName)));
			w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFileName)));
			
			String line;
			List<Integer> items = Lists.newArrayList();
			while ((line = r.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line, " ");
				while (st.hasMoreTokens()) {
					String s = st.nextToken();
					// Tokens containing "(" are skipped, so the line "3 5 (12)" gives the items
					// [3, 5].
					if (!s.contains("(")) {
						items.add(Integer.parseInt(s));
					}
				}
				// An empty line yields an empty item list, and a value is still written for it,
				// which keeps the lines aligned.
				w.write(""+tester.computeMeasureValue(db.getItemSet(items))+"\n");
				// Cleared so that the next line's itemset starts empty instead of adding to this
				// one.
				items.clear();
			}
			r.close();
			w.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	
	public static void createValuesFile(String dbFileNamePos, String dbFileNameNeg, String setsFileName, String outputFileName) {
		createValuesFile(new PosNegWeightedTransactionDb(dbFileNamePos, dbFileNameNeg), setsFileName, outputFileName);
	}
	
	
	/**
	 * Main function.
	 */
	public static void main(String[] args) {
		if (args.length == 2) {
			// The name is cut at the last dot and the suffix is added, so "sets.txt" becomes
			// "sets.freq3.txt"; a name with no dot keeps its whole length.
			createValuesFile(args[0], args[1], args[1].substring(0,(args[1].lastIndexOf('.')==-1?args[1].length():args[1].lastIndexOf('.')))+FrequencyCubicWriter.ext);
		} else if (args.length == 3) {
			// Three arguments select the positive/negative database pair, with the set file as the
			// third argument.
			createValuesFile(args[0], args[1], args[2], args[1].substring(0,(args[1].lastIndexOf('.')==-1?args[1].length():args[1].lastIndexOf('.')))+"freq.txt");
		} else {
			System.out.println("Please specify: [inputFilePos] ([inputFileNeg]) [setFileName]");
		}
	}
}
