/*
 * Base for measures that score an item set against one weighted transaction database. main loads
 * that database, reads item sets from a sets file and writes each set's Frequency value to the
 * output file, one line per set.
 */
package cftp.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.WeightedTransactionDB;
import mime.tool.SetsFileReader;

public abstract class Measure {
	protected WeightedTransactionDB db;
	
	public Measure(WeightedTransactionDB db) {
		this.db = db;
	}
	
	public abstract double evaluate(PlainItemSet itemSet);
	
	public static void main(String[] args) {
		// Any argument count other than three prints the usage and returns before any file is
		// read.
		if(args.length != 3) {
			System.out.println("Please specify: [inputFile] [setsFileName] [outputFileName]");
			return;
		}
		
		String dataSetFileName = args[0];
		String setsFileName = args[1];
		String outputFileName = args[2];
		
		WeightedTransactionDB db = new WeightedTransactionDB(dataSetFileName);
		Frequency frequency = new Frequency(db);
		SetsFileReader r = new SetsFileReader(setsFileName);
		
		try {
			PrintStream p = new PrintStream(outputFileName);
			
			List<Integer> set;
			
			// Loops until readNext returns null; each id list is resolved against db, so ids must
			// refer to that database.
			while((set = r.readNext()) != null) {
				p.println(frequency.evaluate(db.getItemSet(set)));
			}
			
			p.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
