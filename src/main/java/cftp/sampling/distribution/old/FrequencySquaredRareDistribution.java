/*
 * Defines a sampling distribution in which each item weighs one minus its relative frequency, so
 * rarer items weigh more. Itemsets are drawn from the intersection of the transactions a base
 * object indexes. A separate proposal weighting exists, but useProposal returns false, so the
 * proposal methods fall back to the distribution weights. The nested tester scores an itemset by
 * its support cubed times each item's (1 - frequency). main parses arguments, sets the debug
 * printer's verbosity and runs coupling from the past with a weight-based proposer and a fixed
 * chain method.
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

public class FrequencySquaredRareDistribution extends CubicDistribution {

	public static class FrequencySquaredCDLiftTester extends DistributionTester {

		public FrequencySquaredCDLiftTester(TransactionDBInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {

			double size = db.getTransactions().size();

			double value = Math.pow(itemSet.getTIDs().cardinality(), 3);

			for (PlainItem item : itemSet) {
				// size is a double, so the division keeps its fraction. Example: support 2 and
				// items found in 3 and 6 of 12 transactions give 8 * 0.75 * 0.5 = 3.
				value *= (1 - item.getTIDs().cardinality() / size);
			}

			return value;
		}

	}

	public FrequencySquaredRareDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer,
			boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}

	public FrequencySquaredRareDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	public double getWeightInDistribution(PlainItem item) {

		double freq = (double) item.getTIDs().cardinality() / transactions.size();
		// The exponent 1 leaves 1 - freq, so an item in 30 of 120 transactions weighs 0.75.
		return Math.pow(1 - (freq), 1);
	}

	/**
	 * Returns the weight of a transaction in D. The weight is the product over
	 * all item weights not containing the singletons.
	 */
	public double getWeightInDistribution(TidList transaction) {

		// Uses the same per-item weights as drawSubSet, applied to this transaction's items.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	public boolean useProposal() {
		return false;
	}

	public double getWeightInProposal(PlainItem item) {
		// useProposal is fixed to false, so the else branch runs and proposal weights equal
		// distribution weights.
		if (useProposal()) {
			double freq = (double) item.getTIDs().cardinality() / transactions.size();
			// When enabled, the item weight is (1 - freq) * freq; freq = 0.25 gives 0.1875.
			return Math.pow(1 - (freq), 1) * freq;
		} else {
			return getWeightInDistribution(item);
		}
	}

	public double getWeightInProposal(TidList transaction) {

		if (useProposal()) {
			// Mirrors getWeightInDistribution but builds on the proposal item weights.
			return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInProposal(transaction));
		} else {
			return getWeightInDistribution(transaction);
		}
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		TidList intersection = Utils.intersectAll(Utils.getTransactions(transactions, baseObject.getIndices()));
		// The weights are computed for the same intersection the subset is drawn from.
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), intersection,
				getSingletonWeightsInDistribution(intersection));

	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencySquaredCDLiftTester(db);
	}

	public static void main(String[] args) {

		if (DistributionRunner.countInputs(args) < 3) {
			System.out
					.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]");
			System.out.println("Approximation: " + "\n\t1 = normal - uses a new chain per sample (default)"
					+ "\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: " + "\n\t1 = no output (default)" + "\n\t2 = output");
			// The check reads a relative Windows-style path.
			testDistribution();
			return;
		} else {
			// read parameters
			List<String> inputs = new LinkedList<>();
			Map<String, Integer> map = new HashMap<>();
			for (int i = 0; i < args.length; i++) {
				// An empty argument counts as positional, because startsWith returns false for it;
				// a flag with a non-integer tail throws NumberFormatException.
				if (args[i].startsWith("-")) {
					map.put(args[i].substring(0, 2), Integer.parseInt(args[i].substring(2)));
				} else {
					inputs.add(args[i]);
				}
			}

			int verbose = 1;
			if (map.containsKey("-v"))
				verbose = map.get("-v");

			// Set before the database and distribution are built, so any debug output during their
			// construction already follows the flag. 1 silences it and any other value enables it.
			if (verbose == 1) {
				DebugPrinter.verbose = false;
			}
			else{
				DebugPrinter.verbose = true;
			}
			

			String filename = inputs.get(0);
			String output = inputs.get(1);
			int numberOfSamples = Integer.valueOf(inputs.get(2));

			WeightedTransactionDB db = new WeightedTransactionDB(filename);

			StateSpaceSamplingDistribution d = new FrequencySquaredRareDistribution(db,
					new WeightBasedNextStateProposer());

			int approximation = 1;
			if (map.containsKey("-a"))
				approximation = map.get("-a");

			// The chain method is fixed at 2 here; a -c flag is stored in the map but never read.
			CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, 2,
					approximation, verbose);
		}
	}

	public static void testDistribution() {
		String path = "..\\directsampling\\experiments\\data\\datasets\\labor\\labor.dat";
		
		DistributionRunner.testDistribution(FrequencySquaredRareDistribution.class, path, 100000);
	}

}
