/*
 * Defines a measure of frequency cubed divided by 2 to the itemset size, and samples toward it
 * with coupling from the past through CubicDistribution. Every item weighs 0.5. A transaction's
 * weight and each drawn subset both come from the per-item weights that
 * getSingletonWeightsInDistribution returns, which the Utils helpers combine while leaving out
 * singletons. The nested tester computes the target value directly. main parses positional
 * arguments and options as the other runners do.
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

public class FrequencyCubicInvConSizeDistribution extends CubicDistribution
{
	public static class FrequencyCubicInvConSizeTester extends DistributionTester
	{

		public FrequencyCubicInvConSizeTester(TransactionDBInterface db) 
		{
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) 
		{
			// With 4 transactions and 3 items the score is 64 / 8 = 8; each added item halves it.
			return Math.pow(itemSet.getTIDs().cardinality(), 3) / Math.pow(2d, itemSet.size());
		}
		
	}
	
	public FrequencyCubicInvConSizeDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer, boolean initializeCumulatedWeights) 
	{
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public FrequencyCubicInvConSizeDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) 
	{
		super(db, nextStateProposer);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) 
	{
		// The 0.5 per item matches the tester's division by 2 for every item in the pattern.
		return 0.5;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) 
	{
		// Hands the per-item weights of the transaction's items to the Utils helper, which
		// computes the weight without counting singletons.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) 
	{
		// The intersection is computed once and used both as the item set and as the source of its
		// weights, so the two stay in step.
		TidList intersection = Utils.intersectAll(Utils.getTransactions(transactions, baseObject.getIndices()));
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), intersection, getSingletonWeightsInDistribution(intersection));
	}

	@Override
	public DistributionTester getDistributionTester()
	{
		return new FrequencyCubicInvConSizeTester(db);
	}

	public static void main(String[] args) 
	{
		// With fewer than three positional arguments, prints usage, runs testDistribution and
		// returns.
		if (DistributionRunner.countInputs(args) < 3)
		{
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]");
			System.out.println("Approximation: " + "\n\t" + "1 = normal - uses a new chain per sample (default)" + "\n\t" + "2 = fast - uses only one chain");
			System.out.println("Verbose: " + "\n\t1 = no output (default)\n\t2 = output");
			testDistribution();
			return;
		}

		List<String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();

		for (int i = 0; i < args.length; i++) 
		{
			// A leading "-" marks an option whose two-character key maps to the int after it.
			// startsWith lets an empty argument fall through as positional.
			if (args[i].startsWith("-")) 
			{
				map.put(args[i].substring(0, 2), Integer.parseInt(args[i].substring(2)));
			} 
			else 
			{
				inputs.add(args[i]);
			}
		}

		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));

		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new FrequencyCubicInvConSizeDistribution(db, new UniformNextStateProposer());

		// Besides -a and -v, this main also reads -n and -c, and each option defaults to 1.
		int nextStateProposer = map.containsKey("-n") ? map.get("-n") : 1;
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, nextStateProposer, chainMethod, approximation, verbose);
	}

	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FrequencyCubicInvConSizeDistribution.class, "test.txt", 100000);
	}
}
