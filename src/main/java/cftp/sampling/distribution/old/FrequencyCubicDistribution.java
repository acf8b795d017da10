/*
 * Defines a measure of frequency cubed, with no size factor, and samples itemsets toward it with
 * coupling from the past through CubicDistribution. Items weigh 1, and a transaction index set
 * weighs the number of its subsets with at least two items. drawSubSet draws from the items common
 * to every transaction the base object indexes, and useProposal reports false. The nested tester
 * gives the target value, and main reads positional arguments plus -n, -c, -a and -v options.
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

public class FrequencyCubicDistribution extends CubicDistribution
{
	public static class FrequencyCubicTester extends DistributionTester
	{
		public FrequencyCubicTester(TransactionDBInterface db) {
			super(db);
		}
	
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) 
		{
			// A pattern found in 5 transactions scores 5^3 = 125, whatever its length.
			return Math.pow(itemSet.getTIDs().cardinality(), 3);
		}
	}
		
	
	public FrequencyCubicDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer, boolean initializeCumulatedWeights)
	{
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public FrequencyCubicDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer)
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
		// 2^size counts all subsets, so removing the size singletons and the empty set leaves
		// those of two or more items; 4 items give 16 - 4 - 1 = 11.
		double size = transaction.cardinality();
		/*
		 * 	the size of the powerset minus the singletons and minus the empty set
		 */
		return Math.pow(2, size) - size - 1;
	}

	@Override
	public boolean useProposal() {
		return false;
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) 
	{
		// The subset comes from the intersection of the indexed transactions, the same set whose
		// subsets of two or more items are counted above.
		return Utils.drawUniformSubSetNoSingletons(db.getItemDB(), Utils.intersectAll(Utils.getTransactions(transactions, baseObject.getIndices())));
	}

	@Override
	public DistributionTester getDistributionTester()
	{
		return new FrequencyCubicTester(db);
	}
	
	public static void main(String[] args) 
	{
		if (DistributionRunner.countInputs(args) < 3)
		{
			System.out.println("Please specify: [input] [output] [numberOfSamples]  [-nNextStateProposer] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("NextStateProposer: " + "\n\t" +"1 = uniform sparse (default)" + "\n\t" + "2 = uniform full" + "\n\t" + "3 = sizebased");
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
		    // Because this uses startsWith, an empty argument counts as positional instead of
		    // throwing.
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
		// The distribution itself always receives a UniformNextStateProposer. The -n option only
		// reaches runCouplingFromThePast.
		StateSpaceSamplingDistribution d = new FrequencyCubicDistribution(db, new UniformNextStateProposer());

		// Each option defaults to 1 when it is absent.
		int nextStateProposer = map.containsKey("-n") ? map.get("-n") : 1;
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, nextStateProposer, chainMethod, approximation, verbose);
	}

	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FrequencyCubicDistribution.class, "testData/testDiscriminativityOverlap.dat", 50000);
	}
}
