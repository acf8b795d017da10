/*
 * Defines a sampling distribution that favours rare items: each item weighs (1 - its relative
 * frequency) squared, and itemsets are drawn from the transactions a base object indexes.
 * drawSubSet combines those transactions with intersectAll and hands the result, together with its
 * per-item weights, to the weighted subset draw. The nested tester scores an itemset by its
 * support cubed times the same squared factor for each item. main reads the command line, loads
 * the database, builds the distribution with a weight-based proposer and passes everything to the
 * coupling-from-the-past run.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.CouplingFromThePast;
import cftp.sampling.NextStateProposer;
import cftp.sampling.WeightBasedNextStateProposer;
import cftp.sampling.distribution.DistributionRunner;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.OrderedBaseObject;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.Utils;
import mime.plain.weighting.WeightedTransactionDB;

public class FrequencyRareSquaredDistribution extends CubicDistribution {

	public static class FrequencyCDLiftSquaredTester extends DistributionTester{

		public FrequencyCDLiftSquaredTester(TransactionDBInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {			
			
			// The relative frequency divides by this double, so the integer TID count is promoted
			// and the division keeps its fraction. Example: support 4 and two items found in 5 and
			// 10 of 20 transactions give 64 * 0.5625 * 0.25 = 9.
			double size = db.getTransactions().size();
			
			double value = Math.pow(itemSet.getTIDs().cardinality(), 3);
						
			for(PlainItem item : itemSet){				
				value *= Math.pow((1-item.getTIDs().cardinality()/size), 2);				
			}			
			return value;
		}
	}	
	
	
	public FrequencyRareSquaredDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,			
			boolean initilializeCumulatedWeights
			) {
		super(db, nextStateProposer,initilializeCumulatedWeights);
	}

	public FrequencyRareSquaredDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	
	
	
	
	public FrequencyRareSquaredDistribution(TransactionDBInterface db) {
		this(db,new WeightBasedNextStateProposer());
	}

	 
	public double getWeightInDistribution(PlainItem item) {
		// The cast to double keeps the ratio fractional. An item in 25 of 100 transactions weighs
		// (1 - 0.25)^2 = 0.5625, and an item found in every transaction weighs 0.
		return Math.pow((1-(double)item.getTIDs().cardinality()/transactions.size()),2);
	}

	/**
	 * Returns the weight of a transaction in D. The weight is the product over
	 * all item weights not containing the singletons.
	 */
	public double getWeightInDistribution(TidList transaction) {		
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		TidList intersection = Utils.intersectAll(Utils.getTransactions(transactions,baseObject.getIndices()));
		// The item weights passed along are computed for the same intersection the set is drawn
		// from, so weights and candidate items refer to one item set.
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(),intersection,getSingletonWeightsInDistribution(intersection));
	}

	public DistributionTester getDistributionTester() {		
		return new FrequencyCDLiftSquaredTester(db);
	}	
	
	public static void main(String[] args) {
				
		if(DistributionRunner.countInputs(args)<3){
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)" +
					          "\n\t2 = Metropolis-Hastings full" +
					          "\n\t3 = 'SmartMetropolis'" +
					          "\n\t4 = MetropolisTest");
			System.out.println("Approximation: " +
					"\n\t1 = normal - uses a new chain per sample (default)" +
					"\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: " +
			                   "\n\t1 = no output (default)" +
			                   "\n\t2 = output");
			return;
		}
		else{
			//read parameters
			List<String> inputs = new LinkedList<>();
			Map<String,Integer> map = new HashMap<>();
			for(int i = 0; i < args.length; i++){
				// Any argument starting with '-' is a flag: its first two characters form the key
				// and the rest must parse as an int. So '-c3' stores 3 under '-c', '-cx' throws
				// NumberFormatException, and an empty argument throws at charAt(0).
				if(args[i].charAt(0)=='-'){
					map.put(args[i].substring(0,2),Integer.parseInt(args[i].substring(2)));
				}
				else{
					inputs.add(args[i]);
				}
			}		
			
			// Positional arguments are read in order wherever the flags stand, so the first three
			// non-flag arguments are input, output and sample count.
			String filename = inputs.get(0);
			String output = inputs.get(1);
			int numberOfSamples = Integer.valueOf(inputs.get(2));
						
			WeightedTransactionDB db = new WeightedTransactionDB(filename);

			StateSpaceSamplingDistribution d = new FrequencyRareSquaredDistribution(db,
					new WeightBasedNextStateProposer());
			
			// Each option keeps its default of 1 unless its flag was given.
			int chainMethod = 1;
			if(map.containsKey("-c"))
				chainMethod = map.get("-c");
			
			int approximation = 1;
			if(map.containsKey("-a"))
				approximation = map.get("-a");

			int verbose = 1;
			if(map.containsKey("-v"))
				verbose = map.get("-v");
			
			CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
		}
	}
	
	
	public static void testDistribution(){
		String path = "test.txt";		
		
		DistributionRunner.testDistribution(
				FrequencyRareSquaredDistribution.class,
				path,
				100000
				);	
	}
}
