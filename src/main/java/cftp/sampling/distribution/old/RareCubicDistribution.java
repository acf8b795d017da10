/*
 * Defines a coupling-from-the-past sampling distribution in which each item weighs the cube of its
 * share of transactions that lack it, (1 - support/n)^3. Transaction weights and subset draws pass
 * those item weights to Utils. drawSubSet works on the intersection of the transactions that a
 * base object names. The nested tester computes the matching measure for a whole item set: its
 * support times each item's (1 - support/n), all cubed. main reads the command-line arguments and
 * starts the sampler with a weight-based next-state proposer.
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

public class RareCubicDistribution extends CubicDistribution {
	
	/**
	 * Scores an item set directly. With 10 transactions, items in 2 and 5 of them and the set
	 * itself in 2, value is 2 * 0.8 * 0.5 = 0.8, and 0.8^3 = 0.512 is returned.
	 */
	public static class CDLiftCubicTester extends DistributionTester {
		public CDLiftCubicTester(TransactionDBInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// Held as a double so that each cardinality / size below divides in floating point
			// instead of truncating.
			double size = db.getTransactions().size();
			double value = itemSet.getTIDs().cardinality();
			for(PlainItem item : itemSet)
				value *= (1.0 - item.getTIDs().cardinality() / size );
			return Math.pow(value , 3);
		}
	}
	
	public RareCubicDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer, boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}
	
	public RareCubicDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		double size = transactions.size();
		// An item in 4 of 10 transactions weighs (1 - 0.4)^3 = 0.216, and an item present in every
		// transaction weighs 0.
		return Math.pow((1 - item.getTIDs().cardinality() / size),3);
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		// Builds the per-item weights with the inherited getSingletonWeightsInDistribution and
		// leaves their combination to Utils.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		// Intersects the transactions at all of the base object's indices, so the draw is limited
		// to the bits they share.
		TidList intersection = Utils.intersectAll(Utils.getTransactions(transactions, baseObject.getIndices()));
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), intersection, getSingletonWeightsInDistribution(intersection));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new CDLiftCubicTester(db);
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
		
		// An argument that starts with '-' is a flag. Its first two characters are the key and the
		// rest must parse as an int, so "-a2" maps "-a" to 2, while a bare "-a" makes parseInt
		// throw.
		for (int i = 0; i < args.length; i++) {
			if(args[i].charAt(0) == '-') {
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			}
			else
				inputs.add(args[i]);
		}
		
		// Verbose defaults to 1, which silences DebugPrinter. Any other value switches it on.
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
		StateSpaceSamplingDistribution d = new RareCubicDistribution(db, new WeightBasedNextStateProposer());
		
		int approximation = (map.containsKey("-a")) ? map.get("-a") : 1; 
		
		// The fifth argument is the slot where WeightedAreaDistribution passes its -c chain
		// method. Here it is fixed at 2 and no -c flag is read.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, 2, approximation, verbose);
		
		
	}

	public static void testDistribution() {
		// Passes this class, the file name test.txt and the count 100000 to
		// DistributionRunner.testDistribution.
		DistributionRunner.testDistribution(RareCubicDistribution.class, "test.txt", 100000);
	}

	
}
