/*
 * Gives every item weight 1 and weighs each transaction by its count of subsets with two or more
 * items. It draws uniformly among such subsets of the items that all of the base object's
 * transactions share. The tester scores an itemset as its support raised to the fourth power. main
 * forwards four numeric flags, each defaulting to 1, to the coupling-from-the-past runner with a
 * uniform next-state proposer.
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

public class FrequencyQuadDistribution extends QuadDistribution {
	
	public static class FrequencyQuadTester extends DistributionTester {
		
		public FrequencyQuadTester(TransactionDBInterface db) {
			super(db);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// Example: support 3 gives 81, so itemsets with higher support dominate the expected
			// frequencies strongly.
			return Math.pow(itemSet.getTIDs().cardinality(), 4);
		}
	}

	public FrequencyQuadDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,
			boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}
	
	
	
	public FrequencyQuadDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return  1;
	}
	
	@Override 
	public boolean useProposal() {
		return false;
	}
	
	@Override
	public double getWeightInDistribution(TidList transaction) {
		
		// Example: 4 items give 16 − 4 − 1 = 11 subsets of size two or more. Above 1023 items the
		// double overflows to Infinity.
		double size = transaction.cardinality();
		
		return Math.pow(2, size) - size - 1; 
	}
	
	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
	
		// Unlike FrequencyDistribution, which uses only the first transaction, this draws from the
		// intersection of all transactions indexed by the base object.
		return Utils.drawUniformSubSetNoSingletons(
				db.getItemDB(), 
				Utils.intersectAll(Utils.getTransactions(transactions,baseObject.getIndices())));
	}
	
	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyQuadTester(db);
	}
	

	public static void main(String[] args) {
		
		// Missing positional arguments lead to a usage message and a 50000-draw check on
		// testData/testDiscriminativityOverlap.dat.
		if (DistributionRunner.countInputs(args) < 3) {

			System.out
					.println("Please specify: [input] [output] [numberOfSamples]  [-nNextStateProposer] [-cChainMethod] [-aApproximation] [-vVerbose]");
		
			System.out.println("NextStateProposer: \n\t"
					+ "1 = uniform sparse (default)\n\t"
					+ "2 = uniform full\n\t" + "3 = sizebased");
	
			
			System.out.println(
					"ChainMethod: \n\t" + "1 = Metropolis (default)\n\t" + "2 = Metropolis-Hastings full\n\t" + "3 = 'SmartMetropolis'\n\t" + "4 = MetropolisTest");
		
			
			
			System.out
			.println("Approximation: \n\t"
					+ "1 = normal - uses a new chain per sample (default)\n\t"
					+ "2 = fast - uses only one chain");

			System.out.println(
					"Verbose: \n\t" + "1 = no output (default)\n\t" + "2 = output");
			testDistribution();
			return;
		}

		List<String> inputs = new LinkedList<>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < args.length; i++) {
			// A flag's key is its first two characters; everything after them must parse as an
			// int.
			if (args[i].startsWith("-")) {
				map.put(args[i].substring(0, 2),
						Integer.parseInt(args[i].substring(2)));
			} else {
				inputs.add(args[i]);
			}
		}

		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));
		
		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new FrequencyQuadDistribution(db,
				new UniformNextStateProposer());
		
		int nextStateProposer = map.containsKey("-n") ? map.get("-n") : 1;
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;

		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, nextStateProposer,
				chainMethod, approximation, verbose);

	}
	
	
	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencyQuadDistribution.class, 
				"testData/testDiscriminativityOverlap.dat", 50000);
	}
	
}
