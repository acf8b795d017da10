/*
 * Defines a sampling distribution in which each base object is a single transaction, weighted by
 * its stored weight times Utils.getWeight of it times 2 to the power of its size. A subset is
 * drawn from that transaction by forcing one uniformly chosen item and adding each other item on a
 * fair coin flip. Every item weighs 1, and a bit set of s items weighs s * 2^(s-1) - s - 1. The
 * nested tester sums a per-transaction term over the transactions that hold a pattern. main takes
 * a selectable chain method and runs the sampler with a uniform next-state proposer.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.CouplingFromThePast;
import cftp.sampling.NextStateProposer;
import cftp.sampling.UniformNextStateProposer;
import cftp.sampling.distribution.DistributionRunner;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.OrderedBaseObject;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;
import cftp.sampling.distribution.TwoStepSamplingDistribution;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.Utils;
import mime.plain.weighting.WeightedTransaction;
import mime.plain.weighting.WeightedTransactionDB;
import mime.tool.DebugPrinter;

public class WeightedAreaDistribution extends SingleDistribution {
	/**
	 * Example: a 2-item pattern held by transactions of weight 0.5 and 1.0 scores 2*2*0.5 +
	 * 2*2*1.0 = 6.
	 */
	public static class WeightedAreaTester extends DistributionTester {
		public WeightedAreaTester(TransactionDBInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// each transaction t holding the pattern gives it its base object weight,
			// weight(t) * |t| * 2^|t|, times the probability |X| / (|t| * 2^(|t|-1)) that
			// drawSubSet gives the pattern
			double value = 0;
			TidList tids = itemSet.getTIDs();
			// Iterates only the set bits of the pattern's tid list. The cast requires the database
			// to hold WeightedTransaction objects, or a ClassCastException follows.
			for (int tid = tids.nextSetBit(0); tid >= 0; tid = tids.nextSetBit(tid + 1))
				value += 2 * itemSet.size() * ((WeightedTransaction) db.getTransactions().get(tid)).getWeight();
			return value;
		}
	}
	
	public WeightedAreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}
	
	public WeightedAreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1.0;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		double size = transaction.cardinality();
		// Prints the size through DebugPrinter on every call.
		DebugPrinter.println("size " + size);
		// For s = 3 this is 3*4 - 3 - 1 = 8, and for s = 4 it is 4*8 - 4 - 1 = 27.
		return (size * Math.pow(2.0, size - 1.0) - size - 1);
	}
	
	@Override
	public double baseObjectWeight(OrderedBaseObject baseObject) {
		// Only the first index of the base object is read, so one transaction decides the weight.
		WeightedTransaction wTransaction = ((WeightedTransaction)db.getTransactions().get(baseObject.getIndices()[0]));
		// For a transaction of weight 0.5 with 3 items, the result is 0.5 * Utils.getWeight(t) *
		// 8.
		return wTransaction.getWeight() * Utils.getWeight(wTransaction) * Math.pow(2.0, wTransaction.size());
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		// one item uniformly, then each other item with probability 1/2: every non-empty X with
		// probability |X| / (|t| * 2^(|t|-1)), as the tester counts
		PlainTransaction transaction = transactions.get(baseObject.getIndices()[0]);
		// Picks a position in [0, size) from the random shared on TwoStepSamplingDistribution, so
		// every draw uses that one stream. An empty transaction makes nextInt throw
		// IllegalArgumentException.
		int first = TwoStepSamplingDistribution.random.nextInt(transaction.size());
		PlainItemSet set = new PlainItemSet();
		int i = 0;
		for (PlainItem item : transaction)
			if (i++ == first || TwoStepSamplingDistribution.random.nextBoolean())
				set.add(item);
		return set;
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new WeightedAreaTester(db);
	}

	public static void main(String[] args) {				
		if(DistributionRunner.countInputs(args) < 3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'\n\t4 = MetropolisTest");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			// Unlike the sibling runners, the usage path also runs testDistribution before
			// returning.
			testDistribution();
			return;
		}
		
		List<String> inputs = new LinkedList<String>();
		Map<String,Integer> map = new HashMap<String,Integer>();
		// Flags become a two-character key and an int, e.g. "-c3" selects chain method 3. A flag
		// without digits makes parseInt throw.
		for (int i = 0; i < args.length; i++) {
			if(args[i].charAt(0) == '-') {
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			}
			else
				inputs.add(args[i]);
		}
		
		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));
		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new WeightedAreaDistribution(db, new UniformNextStateProposer());
		// Chain method defaults to 1 and, unlike the Rare variants, can be chosen with -c.
		int chainMethod = (map.containsKey("-c")) ? map.get("-c") : 1;
		int approximation = (map.containsKey("-a")) ? map.get("-a") : 1;
		// Verbose is only handed to runCouplingFromThePast. DebugPrinter.verbose is not set here,
		// so its current value stays.
		int verbose = (map.containsKey("-v")) ? map.get("-v") : 1;
		 
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
	}

	public static void testDistribution() {
		// Runs DistributionRunner.testDistribution for this class on test.txt with the count
		// 10000, a tenth of the Rare variants' count.
		DistributionRunner.testDistribution(WeightedAreaDistribution.class, "test.txt", 10000);
	}
}
