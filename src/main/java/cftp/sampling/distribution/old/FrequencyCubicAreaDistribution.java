/*
 * Defines a measure for itemsets of size times frequency to the fourth power and samples toward it
 * with coupling from the past through QuadDistribution. Item and transaction weights, and the way
 * subsets are drawn, are the same as in FrequencyAreaDistribution. The two classes differ only in
 * their superclass and in the exponent their tester uses. The nested tester computes the target
 * value, and main reads the input, output and sample count plus optional -c, -a and -v settings.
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

public class FrequencyCubicAreaDistribution extends QuadDistribution
{
	public static class FrequencyCubicAreaTester extends DistributionTester
	{
		
		public FrequencyCubicAreaTester(TransactionDBInterface db) 
		{
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) 
		{
			// An itemset of 2 items occurring in 3 transactions scores 2 * 3^4 = 162.
			return itemSet.size() * Math.pow(itemSet.getTIDs().cardinality(), 4);
		}
		
	}
	
	public FrequencyCubicAreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer, boolean initializeComulatedWeights)
	{
		super(db, nextStateProposer, initializeComulatedWeights);
	}
	
	public FrequencyCubicAreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer)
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
		// Summed size of all subsets of two or more items; for 4 items, 4*8 - 4 = 28, made up of
		// six pairs (12), four triples (12) and the full set (4).
		double size = transaction.cardinality();
		/*
		 * the size of the indexed set is minus the singletons
		 */
		return size * Math.pow(2, size - 1) - size ;
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) 
	{
		// Intersects the transactions named by the base object's indices and draws the subset from
		// the items they all share.
		return Utils.drawSequentialSubsetNoSingletons(db.getItemDB(), Utils.intersectAll(Utils.getTransactions(transactions, baseObject.getIndices())));
	}

	@Override
	public DistributionTester getDistributionTester()
	{
		return new FrequencyCubicAreaTester(db);
	}
	
	public static void main(String[] args) 
	{
		// Unlike most mains in this package, this one runs no test when arguments are missing.
		if (DistributionRunner.countInputs(args) < 3)
		{
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("ChainMethod: " + "\n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'" + "\n\t4 = MetropolisTest");
			System.out.println("Approximation: " + "\n\t" + "1 = normal - uses a new chain per sample (default)" + "\n\t" + "2 = fast - uses only one chain");
			System.out.println("Verbose: " + "\n\t1 = no output (default)\n\t2 = output");
			return;
		}
		
		List<String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		for (int i = 0; i < args.length; i++) 
		{
		    if (args[i].charAt(0) == '-') 
		    {
		        // Key is the first two characters and the remainder must parse as an int, so "-v2"
		        // stores 2 under "-v". An empty argument throws at charAt(0).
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
		// The distribution is built with a UniformNextStateProposer, whatever the options say.
		StateSpaceSamplingDistribution d = new FrequencyCubicAreaDistribution(db, new UniformNextStateProposer());
		
		// Options that are not given default to 1.
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		// The literal 2 fills the slot where the FrequencyCubic mains pass their -n value.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
	}
	
	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FrequencyCubicAreaDistribution.class, "testrect.txt", 100000);
	}
}
