/*
 * Samples itemsets under a weighting that favours rare items: each item weighs one minus the
 * fraction of transactions that contain it. These item weights are combined into a weight for each
 * transaction. They are used again when an itemset is drawn from the items that all of a base
 * object's transactions share. The nested tester scores an itemset as its support to the fourth
 * power times the product of its items' rarities, and sampled itemsets are checked against that
 * score. Because useProposal returns false, both proposal-weight methods simply return the
 * distribution weights.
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

public class FrequencyCubicRareDistribution extends QuadDistribution {
	
	
	public static class FrequencyCubicCDLiftTester extends DistributionTester {
		
		public FrequencyCubicCDLiftTester(TransactionDBInterface db) {
			super(db);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			double size = db.getTransactions().size();
			// Example: support 3 in a database of 10 transactions, with items of support 2 and 5,
			// gives 81 × 0.8 × 0.5 = 32.4. Any item present in every transaction makes the whole
			// value zero.
			double value = Math.pow(itemSet.getTIDs().cardinality(), 4d);
			for (PlainItem item : itemSet) {
				value *= (1d - item.getTIDs().cardinality()/size);
			}
			return value;
		}
	}
	

	public FrequencyCubicRareDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,
			boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}
	
	
	
	public FrequencyCubicRareDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		// The cast keeps this a floating-point division; integer division would give 0 for every
		// item that is not in all transactions. Example: an item in 25 of 100 transactions weighs
		// 0.75.
		double freq =  ((double)item.getTIDs().cardinality())/transactions.size();
		return 1d - freq;
	}
	
	@Override
	public double getWeightInDistribution(TidList transaction) {
		// The singleton weights come from getWeightInDistribution(PlainItem), and Utils folds them
		// into one transaction weight. drawSubSet hands weights built the same way to the matching
		// draw helper, so the two methods rely on the same item weights.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}
	
	@Override 
	public boolean useProposal() {
		return false;
	}
	
	@Override
	public double getWeightInProposal(PlainItem item) {
		if (useProposal()) {
			double freq =  ((double)item.getTIDs().cardinality())/transactions.size();
			return (1d - freq) * freq;
		} else {
			return getWeightInDistribution(item);
		}
		
	}
	
	@Override
	public double getWeightInProposal(TidList transaction) {
		if (useProposal()) {
			return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInProposal(transaction));
		} else {
			return getWeightInDistribution(transaction);
		}	
	}
	
	
	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		// items shared by all transactions of the base object
		TidList intersection = Utils.intersectAll( Utils.getTransactions(transactions, baseObject.getIndices()) );	
		// Items in the shared set are weighted by rarity, so an item that occurs in every
		// transaction carries weight zero into the draw.
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), intersection, getSingletonWeightsInDistribution(intersection));
	}
	
	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyCubicCDLiftTester(db);
	}
	
	
	
	
	public static void main(String[] args) {
		// With fewer than three positional arguments, main prints usage, runs the built-in
		// distribution check and returns without sampling.
		if (DistributionRunner.countInputs(args) < 3) {

			System.out
					.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]");
	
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
			// Each flag is a dash, one letter and an integer; for example "-a2" maps "-a" to 2. A
			// repeated letter overwrites the earlier value, and a non-numeric value throws
			// NumberFormatException.
			if (args[i].startsWith("-")) {
				map.put(args[i].substring(0, 2),
						Integer.parseInt(args[i].substring(2)));
			} else {
				inputs.add(args[i]);
			}
		}

		
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		// Any verbosity value other than 1 turns debug printing on.
		if (verbose == 1) {
			DebugPrinter.verbose = false;
		} else {
			DebugPrinter.verbose = true;
		}

		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));
		
		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new FrequencyCubicRareDistribution(db,
				new WeightBasedNextStateProposer());
		
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;

		// The next-state proposer and chain method arguments are fixed at 2 here; only
		// approximation and verbosity come from the flags.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2,
				2, approximation, verbose);

	}
	
	
	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencyCubicRareDistribution.class, 
				"testData/testDiscriminativityOverlap.dat", 100000);
	}
	

}
