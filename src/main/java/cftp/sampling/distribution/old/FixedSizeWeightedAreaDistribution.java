/*
 * Samples itemsets of a fixed size from a weighted transaction database, so that a pattern's total
 * weight sums over the transactions that contain it. Each base object is a single transaction
 * index. baseObjectWeight scales that transaction's weights by how many kSize-subsets it has, and
 * drawSubSet then picks one of those subsets. The nested tester computes the same per-pattern
 * value directly and is returned by getDistributionTester. main parses command-line options and
 * runs coupling from the past; with too few arguments it prints usage and runs a test instead.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.CouplingFromThePast;
import cftp.sampling.NextStateProposer;
import cftp.sampling.UniformNextStateProposer;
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
import mime.plain.weighting.WeightedTransaction;
import mime.plain.weighting.WeightedTransactionDB;
import mime.tool.DebugPrinter;

public class FixedSizeWeightedAreaDistribution extends SingleDistribution
{
	/**
	 * The size of the sampled patterns, 2 until setKSize is called. baseObjectWeight reads it on
	 * every call, so set it before sampling.
	 */
	private int kSize = 2;
	
	public static class FixedSizeWeightedAreaTester extends DistributionTester
	{

		public FixedSizeWeightedAreaTester(TransactionDBInterface db) 
		{
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) 
		{
			// each transaction t holding the pattern gives it weight(t) * getWeight(t); only
			// patterns of kSize items are drawn
			double value = 0;
			TidList tids = itemSet.getTIDs();
			for (int tid = tids.nextSetBit(0); tid >= 0; tid = tids.nextSetBit(tid + 1))
			{
				WeightedTransaction transaction = (WeightedTransaction) db.getTransactions().get(tid);
				value += transaction.getWeight() * Utils.getWeight(transaction);
			}
			return value;
		}
		
	}
	
	public FixedSizeWeightedAreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);		
	}
	
	/**
	 * Defaults to a WeightBasedNextStateProposer, whereas main builds its instance with a
	 * UniformNextStateProposer.
	 */
	public FixedSizeWeightedAreaDistribution(TransactionDBInterface db)
	{
		super(db, new WeightBasedNextStateProposer());
	}
	
	public void setKSize(int kSize)
	{
		this.kSize = kSize;
	}
	
	@Override
	public double getWeightInDistribution(PlainItem item) 
	{
		return 1;
	}

	/**
	 * size * 2^(size-1) is the summed size of all subsets of the items; for 3 items this gives 3*4
	 * - 3 - 1 = 8. Each call also prints the size through DebugPrinter.
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) 
	{
		double size = transaction.cardinality();
		DebugPrinter.println("size " + size);
		/*
		 * the size of the indexed set minus the singletons and minus one
		 */
		return size * Math.pow(2, size - 1) - size - 1;
	}

	@Override
	public double baseObjectWeight(OrderedBaseObject baseObject) 
	{
		// The first index of the base object selects the transaction. Its two weights are
		// multiplied by C(|t|, kSize), so a 5-item transaction with kSize 2 has its weights scaled
		// by 10.
		WeightedTransaction wTransaction = (WeightedTransaction)db.getTransactions().get(baseObject.getIndices()[0]);
		return wTransaction.getWeight() * Utils.getWeight(wTransaction) * mime.tool.Utils.combination(wTransaction.size(), kSize);
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) 
	{
		// A uniform subset of kSize items (selection sampling): each of the combination(|t|,
		// kSize) subsets gets weight(t) * getWeight(t) of the base object weight.
		TidList items = transactions.get(baseObject.getIndices()[0]).getItemsAsBitSet();
		PlainItemSet itemSet = new PlainItemSet();
		// left counts the items not yet visited, and kSize - itemSet.size() counts the places
		// still open, so each item is taken with chance open/left.
		int left = items.cardinality();
		// Example with 4 items and kSize 2: the first item is taken with chance 2/4, and if it
		// was, the second with 1/3. Once left equals the open places every remaining item is
		// taken, so a transaction with at least kSize items always yields exactly kSize.
		for (int item = items.nextSetBit(0); item >= 0; item = items.nextSetBit(item + 1))
			if (random.nextInt(left--) < kSize - itemSet.size())
				itemSet.add(db.getItemDB().get(item));
		return itemSet;
	}

	@Override
	public DistributionTester getDistributionTester()
	{
		return new FixedSizeWeightedAreaTester(db);
	}
	
	public static void main(String[] args) 
	{
		// With fewer than three positional arguments, prints usage, runs testDistribution and
		// returns without sampling.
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
		    // An argument whose first character is '-' is an option: its first two characters form
		    // the key, and the rest must parse as an int, so "-c2" stores 2 under "-c". Any other
		    // argument is positional, and an empty argument throws at charAt(0).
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
		StateSpaceSamplingDistribution d = new FixedSizeWeightedAreaDistribution(db, new UniformNextStateProposer());
		
		// Options that are not given default to 1.
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		// The literal 2 fills the slot where the FrequencyCubic mains pass their -n option.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
	}
	
	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FixedSizeWeightedAreaDistribution.class, "test.txt", 10000);
	}
}
