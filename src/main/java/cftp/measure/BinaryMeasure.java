/*
 * Base for measures that score an item set against a database split into positive and negative
 * transactions, and subclasses read that split through the shared db field. main loads such a
 * database from two files and reads item sets one by one from a sets file. It scores each set with
 * BinaryInformationGain and writes one value per line to the output file.
 */
package cftp.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

public abstract class BinaryMeasure {
	protected PosNegWeightedTransactionDb db;
	
	public BinaryMeasure(PosNegWeightedTransactionDb db) {
		this.db = db;
	}
	
	public abstract double evaluate(PlainItemSet itemSet);
	
	public static void main(String[] args) {
		// Any argument count other than four prints the usage text and the numbered list, then
		// returns without touching any file.
		if(args.length != 4) {
			System.out.println("Please specify: [measure] [inputFilePos] [inputFileNeg] [setFileName] [outputFileName]");
			System.out.println("1) Binary Information Gain");
			System.out.println("2) Discriminativity");
			System.out.println("3) Frequency x Symmetric Weighted Discriminativity");
			System.out.println("4) Frequency x Discriminativity");
			System.out.println("5) Highest Disciminativity");
			System.out.println("6) Positive Frequency x Discriminativity");
			System.out.println("7) Positive Frequency x Highest Discriminativity");
			System.out.println("8) Positive Frequency Squared x Symmetric Discriminativity");
			System.out.println("9) Binary Information Gain");
			System.out.println("10) Binary Information Gain");
			return;
		}
		
		String dataSetFileNamePos = args[0];
		String dataSetFileNameNeg = args[1];
		String setsFileName = args[2];
		String outputFileName = args[3];
		
		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(dataSetFileNamePos, dataSetFileNameNeg);
		BinaryInformationGain ig = new BinaryInformationGain(db);
		
		SetsFileReader r = new SetsFileReader(setsFileName);
		
		try {
			PrintStream p = new PrintStream(outputFileName);
			
			List<Integer> set;
			
			// readNext yields null once the sets file is exhausted, which ends the loop. Each list
			// of item ids is resolved against db before scoring.
			while((set = r.readNext()) != null) {
				p.println(ig.evaluate(db.getItemSet(set)));
			}
			
			p.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
