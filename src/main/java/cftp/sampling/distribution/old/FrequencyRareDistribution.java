/*
 * Favours rare items: each item weighs one minus its fraction of transactions. These weights are
 * combined into a transaction weight and reused to draw an itemset from the items that all of the
 * base object's transactions share. The tester multiplies squared support by each item's rarity.
 * main sets debug verbosity, then runs coupling from the past with the proposer and chain method
 * fixed at 2.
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
import mime.tool.DebugPrinter;

public class FrequencyRareDistribution extends SquaredDistribution {

	public static class FrequencyCDLiftTester extends DistributionTester {

		public FrequencyCDLiftTester(TransactionDBInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			double size = db.getTransactions().size();
			// Example: support 4 in a database of 10 transactions, with items of support 5 and 8,
			// gives 16 × 0.5 × 0.2 = 1.6.
			double value = Math.pow(itemSet.getTIDs().cardinality(), 2d);
			for (PlainItem item : itemSet) {
				value *= (1d - item.getTIDs().cardinality() / size);
			}
			return value;
		}
	}

	public FrequencyRareDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,
			boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}

	public FrequencyRareDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		// The cast avoids integer division. Example: 3 of 12 transactions gives 0.75, and an item
		// in every transaction weighs 0.
		return 1d - ((double) (item.getTIDs().cardinality()) / transactions
				.size());
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		// Utils folds the per-item rarities into one weight. drawSubSet feeds the same singleton
		// weights to the matching draw, so the weight and the draw stay consistent.
		return Utils.getMultSubSetWeightNoSingletons(
				getSingletonWeightsInDistribution(transaction));
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		// The intersection holds the items present in every transaction of the base object. Its
		// rarity weights steer which subset, of two or more items, is drawn.
		TidList intersection = Utils
				.intersectAll(Utils.getTransactions(transactions,
						baseObject.getIndices()));
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(),
				intersection, getSingletonWeightsInDistribution(intersection));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyCDLiftTester(db);
	}

	public static void main(String[] args) {
		// Unlike most mains here, this one runs no testDistribution when arguments are missing.
		if (DistributionRunner.countInputs(args) < 3) {
			System.out
					.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]");
			System.out
					.println("Approximation: \n\t"
							+ "1 = normal - uses a new chain per sample (default)\n\t"
							+ "2 = fast - uses only one chain");

			System.out.println("Verbose: \n\t" + "1 = no output (default)\n\t"
					+ "2 = output");
			return;
		}

		List<String> inputs = new LinkedList<>();

		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < args.length; i++) {
			// An argument starting with a dash is a flag such as "-a2", mapped to its int value;
			// the rest are positional.
			if (args[i].charAt(0) == '-') {
				map.put(args[i].substring(0, 2),
						Integer.parseInt(args[i].substring(2)));
			} else {
				inputs.add(args[i]);
			}
		}

		int verbose = map.containsKey("-v") ? map.get("-v") : 1;

		// Only the value 1 keeps debug printing off.
		if (verbose == 1) {
			DebugPrinter.verbose = false;
		} else {
			DebugPrinter.verbose = true;
		}

		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));

		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new FrequencyRareDistribution(db,
				new UniformNextStateProposer());

		int approximation = map.containsKey("-a") ? map.get("-a") : 1;

		// The next-state proposer and chain method are fixed at 2; only approximation and
		// verbosity come from the flags.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d,
				2, 2, approximation, verbose);
	}

	public static void testDistribution() {
		// The check uses test.txt with 100000 draws.
		DistributionRunner.testDistribution(FrequencyRareDistribution.class,
				"test.txt", 100000);
	}

}
