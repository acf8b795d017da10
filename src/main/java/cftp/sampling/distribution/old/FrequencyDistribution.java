/*
 * Weights every item equally. Each transaction weighs as much as its number of subsets with at
 * least two items. The itemset is drawn uniformly among such subsets of one transaction. The
 * tester's measure is plain support, so sampled frequencies are compared against support counts.
 * main reads input, output and sample count plus chain, approximation and verbosity flags, and
 * runs coupling from the past.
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

public class FrequencyDistribution extends SingleDistribution {
	
	
	public static class FrequencyTester extends DistributionTester {
		
		public FrequencyTester(TransactionDBInterface db) {
			super(db);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// The support is the number of transactions containing the itemset.
			return itemSet.getTIDs().cardinality();
		}
	}
	

	public FrequencyDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,
			boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}
	
	
	
	public FrequencyDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return  1;
	}
	
	@Override
	public double getWeightInDistribution(TidList transaction) {
		
		// Example: 3 items give 8 − 3 − 1 = 4, namely the three pairs and the full triple.
		// Transactions with 0 or 1 items get weight 0.
		double size = transaction.cardinality();
		
		// number of subsets with at least two items
		return Math.pow(2, size) - size - 1;
	}
	
	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		// Only the first index of the base object is used, and the transaction is taken from
		// db.getTransactions() rather than from the transactions field.
		return Utils.drawUniformSubSetNoSingletons(db.getTransactions().get(baseObject.getIndices()[0]));
	}
	
	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyTester(db);
	}
	

	public static void main(String[] args) {
		
		if (DistributionRunner.countInputs(args) < 3) {

			System.out
					.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out
			.println("ChainMethod: \n\t"
					+ "1 = Metropolis (default)\n\t"
					+ "2 = Metropolis-Hastings full\n\t"
					+ "3 = 'SmartMetropolis'\n\t"
					+ "4 = MetropolisTest");
			

			System.out
			.println("Approximation: \n\t"
					+ "1 = normal - uses a new chain per sample (default)\n\t"
					+ "2 = fast - uses only one chain");

			System.out.println(
					"Verbose: \n\t" + "1 = no output (default)\n\t" + "2 = output");
			// The check draws 1,000,000 samples.
			testDistribution();
			return;
		}

		
		List<String> inputs = new LinkedList<>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < args.length; i++) {
			// A leading dash marks a flag such as "-v2"; every other argument is positional, in
			// the order input, output, sample count.
			if (args[i].charAt(0) == '-') {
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
		StateSpaceSamplingDistribution d = new FrequencyDistribution(db,
				new UniformNextStateProposer());
		
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;

		// The next-state proposer is fixed at 2, and no "-n" flag is read.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2,
				chainMethod, approximation, verbose);

	}
	
	public static void testDistribution() {
			
		// The check uses testData/iris.pos.
		DistributionRunner.testDistribution(FrequencyDistribution.class, 
				"testData/iris.pos", 1000000);
	}

}
