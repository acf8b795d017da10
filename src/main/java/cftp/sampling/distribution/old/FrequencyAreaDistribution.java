/*
 * Defines an area measure for itemsets, size times squared frequency, and samples toward it with
 * coupling from the past through SquaredDistribution. Items weigh 1, and a transaction index set
 * weighs the summed size of its subsets of two or more items. drawSubSet takes its subset from the
 * items shared by every transaction the base object indexes. The nested tester, returned by
 * getDistributionTester, computes the target measure directly. main parses options like the other
 * runners in this package and builds the distribution with a UniformNextStateProposer.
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

public class FrequencyAreaDistribution extends SquaredDistribution
{
	public static class FrequencyAreaTester extends DistributionTester
	{
		
		public FrequencyAreaTester(TransactionDBInterface db) 
		{
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) 
		{
			// An itemset of 3 items found in 4 transactions scores 3 * 4^2 = 48.
			return itemSet.size() * Math.pow(itemSet.getTIDs().cardinality(), 2);
		}
		
	}
	
	public FrequencyAreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer, boolean initializeComulatedWeights)
	{
		super(db, nextStateProposer, initializeComulatedWeights);
	}
	
	public FrequencyAreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);
	}
	
	@Override
	public double getWeightInDistribution(PlainItem item) 
	{
		return 1;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) 
	{
		// size * 2^(size-1) sums the sizes of all subsets, and subtracting size removes the
		// singletons, which count 1 each. For 3 items, 3*4 - 3 = 9: three pairs of size 2 plus one
		// triple of size 3.
		double size = transaction.cardinality();
		/*
		 * the size of the indexed set is minus the singletons
		 */
		return size * Math.pow(2, size - 1) - size ;
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) 
	{
		// The base object's indices select transactions whose item sets are intersected, and the
		// drawn subset comes from those common items.
		return Utils.drawSequentialSubsetNoSingletons(db.getItemDB(), Utils.intersectAll(Utils.getTransactions(transactions, baseObject.getIndices())));
	}

	@Override
	public DistributionTester getDistributionTester()
	{
		return new FrequencyAreaTester(db);
	}
	
	public static void main(String[] args) 
	{
		// With fewer than three positional arguments, prints usage, runs testDistribution and
		// returns.
		if (DistributionRunner.countInputs(args) < 3)
		{
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("ChainMethod: " + "\n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'" + "\n\t4 = MetropolisTest");
			System.out.println("Approximation: " + "\n\t" + "1 = normal - uses a new chain per sample (default)" + "\n\t" + "2 = fast - uses only one chain");
			System.out.println("Verbose: " + "\n\t1 = no output (default)\n\t2 = output");
			testDistribution();
			return;
		}
		
		List<String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		for (int i = 0; i < args.length; i++) 
		{
		    // First two characters are the option key and the rest is parsed as an int, so "-a2"
		    // maps "-a" to 2. An empty argument throws at charAt(0).
		    if (args[i].charAt(0) == '-') 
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
		StateSpaceSamplingDistribution d = new FrequencyAreaDistribution(db, new UniformNextStateProposer());
		
		// Options that are not given default to 1, and the literal 2 below fills the slot where
		// the FrequencyCubic mains pass -n.
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
	}
	
	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FrequencyAreaDistribution.class, "test.pos", 100000);
	}
}
