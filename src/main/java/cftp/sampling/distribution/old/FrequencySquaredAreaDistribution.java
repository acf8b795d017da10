/*
 * Defines a sampling distribution in which every item weighs 1, so a transaction's weight depends
 * only on how many items it holds. drawSubSet intersects the transactions indexed by a base object
 * and passes the intersection to the sequential subset draw. getWeightInDistribution gives a
 * transaction's weight as the summed size of its subsets with at least two items. The nested
 * tester measures an itemset by its size times its support cubed. main parses arguments, loads the
 * database and runs coupling from the past with a uniform proposer; with too few arguments it
 * prints usage and runs the built-in check instead.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.CouplingFromThePast;
import cftp.sampling.NextStateProposer;
import cftp.sampling.UniformNextStateProposer;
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

public class FrequencySquaredAreaDistribution extends CubicDistribution {

	public static class FrequencySquaredAreaTester extends DistributionTester{

		public FrequencySquaredAreaTester(TransactionDBInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// Example: an itemset of 2 items found in 3 transactions scores 2 * 27 = 54.
			return itemSet.size()*Math.pow(itemSet.getTIDs().cardinality(), 3);
		}
		
	}
	
	
	public FrequencySquaredAreaDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,
			boolean initializeComulatedWeights) {
		super(db, nextStateProposer, initializeComulatedWeights);
	}

	public FrequencySquaredAreaDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	
	public double getWeightInDistribution(PlainItem item) {
		return 1;
	}		
	/**
	 * Returns the weight of a transaction in D: the summed size of all
	 * subsets of the transaction with at least two items.
	 */
	public double getWeightInDistribution(TidList transaction) {
		// Uses a closed form. All subsets of n items have total size n*2^(n-1), the empty set adds
		// 0 and the n singletons add n. So n = 3 gives 3*4 - 3 = 9, which matches three pairs (6)
		// plus the full set (3). An empty transaction gives 0.
		double size = transaction.cardinality();
		return size*Math.pow(2,size-1)-size;
	}
	
	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		return Utils.drawSequentialSubsetNoSingletons(db.getItemDB(),Utils.intersectAll(Utils.getTransactions(transactions,baseObject.getIndices())));			
	}
	
	@Override
	public DistributionTester getDistributionTester() {		
		return new FrequencySquaredAreaTester(db);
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
			// The check needs its data file relative to the working directory.
			testDistribution();
			return;
		}
		else {
			//read parameters
			List<String> inputs = new LinkedList<>();
			Map<String,Integer> map = new HashMap<>();
			for(int i = 0; i < args.length; i++){
				// Flags are keyed by their first two characters and need an int after them;
				// anything else is positional.
				if(args[i].charAt(0)=='-'){
					map.put(args[i].substring(0,2),Integer.parseInt(args[i].substring(2)));
				}
				else{
					inputs.add(args[i]);
				}
			}		
			
			// The first three non-flag arguments are input, output and sample count, in that
			// order.
			String filename = inputs.get(0);
			String output = inputs.get(1);
			int numberOfSamples = Integer.valueOf(inputs.get(2));			 
						
			WeightedTransactionDB db = new WeightedTransactionDB(filename);						
			
			StateSpaceSamplingDistribution d = new FrequencySquaredAreaDistribution(db, new UniformNextStateProposer());
			
			//default is Metropolis
			int chainMethod = 1;
			if(map.containsKey("-c"))
				chainMethod = map.get("-c");
			
			int approximation = 1;
			if(map.containsKey("-a"))
				approximation = map.get("-a");

			int verbose = 1;
			if(map.containsKey("-v"))
				verbose = map.get("-v");
			
			CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2,chainMethod,approximation, verbose);
		}
	}
	
	
	public static void testDistribution(){
		// Passes the class, a fixed relative data path and 100000 to the shared runner.
		DistributionRunner.testDistribution(FrequencySquaredAreaDistribution.class,"testData/testDiscriminativityOverlapPosAndNeg.pos",100000);
	}
	
}
