/*
 * Defines a sampling distribution in which each item weighs the share of transactions that lack
 * it, 1 - support/n. Transaction weights and subset draws pass those item weights to Utils. Unlike
 * the squared and cubic variants, drawSubSet looks at a single transaction instead of an
 * intersection. The nested tester computes the unpowered measure: support times each item's (1 -
 * support/n). main parses arguments and runs the sampler with a weight-based next-state proposer.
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
import mime.tool.DebugPrinter;

public class RareDistribution extends SingleDistribution {
	
	/**
	 * Example: with 10 transactions, items in 2 and 5 of them and the set in 2, the value is 2 *
	 * 0.8 * 0.5 = 0.8, returned as is, with no power.
	 */
	public static class CDLiftTester extends DistributionTester {
		public CDLiftTester(TransactionDBInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// A double size keeps item cardinality / size a floating division, so the factors are
			// not truncated to 0 or 1.
			double size = db.getTransactions().size();
			double value = itemSet.getTIDs().cardinality();
			for(PlainItem item : itemSet)
				value *= (1.0 - item.getTIDs().cardinality() /size );
			return value;
		}
	}

	public RareDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer, boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}
	
	public RareDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		// The cast forces floating division, since int / int would round every weight down to 0 or
		// 1. An item in 3 of 12 transactions weighs 0.75.
		return 1.0 - ((double)item.getTIDs().cardinality()) / transactions.size();
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		// Weights come from the inherited getSingletonWeightsInDistribution on this bit set and
		// are combined by Utils.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		// Only the first index of the base object is used, and its items are the candidates.
		TidList intersection = db.getTransactions().get(baseObject.getIndices()[0]).getItemsAsBitSet();
		// The same singleton weights that getWeightInDistribution(TidList) uses for a bit set also
		// drive this draw, so the drawn subsets and the transaction weight rest on one set of item
		// weights.
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), intersection, getSingletonWeightsInDistribution(intersection));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new CDLiftTester(db);
	}
	
	public static void main(String[] args) {
		if(DistributionRunner.countInputs(args) < 3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}
		
		List<String> inputs = new LinkedList<String>();
		Map<String,Integer> map = new HashMap<String,Integer>();
		// Arguments starting with '-' become a two-character key plus an int value, e.g. "-v2"
		// maps "-v" to 2. A flag with no number makes parseInt throw.
		for (int i = 0; i < args.length; i++) {
			if(args[i].charAt(0) == '-') {
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			}
			else
				inputs.add(args[i]);
		}
		
		// With no -v flag, verbose is 1 and DebugPrinter stays silent. Any other value enables it.
		int verbose = (map.containsKey("-v")) ? map.get("-v") : 1;
		if(verbose == 1) {
			DebugPrinter.verbose = false;
		} else {
			DebugPrinter.verbose = true;
		}
		
		// The first three non-option arguments are input, output and sample count.
		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));
		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new RareDistribution(db, new WeightBasedNextStateProposer());
		int approximation = (map.containsKey("-a")) ? map.get("-a") : 1; 
		// Chain method is fixed at 2 in the fifth argument, so only -a and -v affect the run.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, 2, approximation, verbose);
		
	}

	public static void testDistribution() {
		// Runs DistributionRunner.testDistribution for this class on test.txt with the count
		// 100000.
		DistributionRunner.testDistribution(RareDistribution.class, "test.txt", 100000);
	}
}
