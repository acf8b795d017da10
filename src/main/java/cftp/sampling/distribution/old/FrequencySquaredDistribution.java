/*
 * Defines a sampling distribution over itemsets of at least two items in which all items weigh 1.
 * A base object names two transactions, and drawSubSet intersects their items. It then decides
 * item by item, in random order, whether to keep each one, using subset counts so that every
 * subset of the intersection with at least two items is equally likely. The transaction weight is
 * that same count of subsets. The nested tester measures an itemset by its support squared. main
 * parses arguments and runs coupling from the past with a uniform proposer.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.WeightedTransactionDB;

public class FrequencySquaredDistribution extends SquaredDistribution {

	
	public static class FrequencySquaredTester extends DistributionTester{

		public FrequencySquaredTester(TransactionDBInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {			
			return Math.pow(itemSet.getTIDs().cardinality(), 2);
		}
		
	}
	
	
	public FrequencySquaredDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,
			boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public FrequencySquaredDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	
	public double getWeightInDistribution(PlainItem item) {
		return 1;
	}		
	/**
	 * Fixed at 1. It is both the count removed for the empty set and the factor in the conditioned
	 * weight, so the probabilities in drawSubSet rely on this value.
	 */
	private final int biasWeight = 1;
	/**
	 * Returns the weight of a transaction in D: the number of subsets of the
	 * transaction with at least two items.
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		double size = transaction.cardinality();
		// 2^n subsets minus the n singletons minus the empty set. For example, n = 3 gives 8 - 3 -
		// 1 = 4: three pairs and the full set.
		return Math.pow(2,size)-size-biasWeight;
	}
	
	public double getWeightInDistribution2(TidList transaction) {
		double size = transaction.cardinality();
		// Counts all subsets, including the empty set and the singletons; drawSubSet subtracts
		// those cases itself through its bias terms.
		return Math.pow(2,size);
	}
	
	public double getWeight(TidList transaction) {
		return transaction.cardinality()*2;
	}
	
	public double getConditionedWeight(TidList transaction,int index){
		// Works on a copy so the caller's set is unchanged. It counts 2^(n-1) subsets of the other
		// items, and pairing each with index gives exactly the subsets that contain it.
		TidList t = new TidList(transaction);
		t.set(index, false);
		return getWeightInDistribution2(t)*biasWeight;
	}
	
	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		// Only the first two indices of the base object are used.
		TidList t = TidList.intersect(db.getTransactions().get(baseObject.getIndices()[0]).getItemsAsBitSet(),db.getTransactions().get(baseObject.getIndices()[1]).getItemsAsBitSet());
		PlainItemSet itemSet = new PlainItemSet();
		int index = -1;
		// visit the items of the intersection in random order and decide for each one
		RandomList<Integer> randomList = createRandomList(t);
		// Each pass decides one remaining item and then clears it from t, so the count m of
		// undecided items falls by one per pass.
		while(randomList.size() > 0){
			index = randomList.selectAndRemove();
			double conditionalWeight = getConditionedWeight(t,index);			
			double emptySetBias = (itemSet.size()>1)?0:biasWeight;								
			double weight = getWeightInDistribution2(t);			
			double singletonBias = (itemSet.size() > 0)?0:biasWeight;				
			double singletonsBias = (itemSet.size() > 0)?0:t.cardinality()*biasWeight;							
			// prob is the share of valid completions that include this item. With nothing chosen
			// yet it is (2^(m-1) - 1)/(2^m - m - 1); m = 3 gives 3/4, since a is in ab, ac and abc
			// out of ab, ac, bc and abc. With one item chosen it is 2^(m-1)/(2^m - 1), which
			// reaches 1 for the last item, so a second item is forced. With two or more chosen it
			// is 1/2.
			double prob = (conditionalWeight-singletonBias)/((weight-singletonsBias)-emptySetBias);	
			// With fewer than two items in the intersection nothing is added. m = 1 gives 0/0,
			// which is NaN, and no double compares less than NaN.
			if(TwoStepSamplingDistribution.random.nextDouble() < prob){
				itemSet.add(db.getItemDB().get(index));	
			}
			t.set(index,false);		
		}
		
		return itemSet;
	}
	
	private RandomList<Integer> createRandomList(TidList t){
		List<Integer> values = new ArrayList<Integer>(); 
		int index = -1;
		// Walks the set bits with nextSetBit from index 0 until it returns -1, collecting each
		// index.
		while((index = t.nextSetBit(index+1)) != -1){
			values.add(index);
		}
		return new RandomList<Integer>(values);
	}
	
	/**
	 * Lets drawSubSet visit items in random order; each instance copies the given list and seeds
	 * its own Random from the clock.
	 */
	public static class RandomList<T>{
		private final List<T> list;
		private final Random random;
		
		public RandomList(List<T> list){
			this.list = new ArrayList<T>(list);
			random = new Random(System.currentTimeMillis());
		}
		
		public T selectAndRemove(){
			// Removes a uniformly chosen element. nextInt throws on an empty list, so callers
			// check size first.
			return list.remove(random.nextInt(list.size()));
		}
		
		public int size(){
			return list.size();
		}
	}
	
	
	public DistributionTester getDistributionTester() {		
		return new FrequencySquaredTester(db);
	}	
	
	public static void main(String[] args) {
				
		if(DistributionRunner.countInputs(args)<3){
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)" +
					          "\n\t2 = Metropolis-Hastings full" +
					          "\n\t3 = 'SmartMetropolis'" +
					          "\n\t4 = MetropolisTest");
			System.out.println("Approximation: " +
					"\n\t1 = normal - uses a new chain per sample (default)" +
					"\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: " +
			                   "\n\t1 = no output (default)" +
			                   "\n\t2 = output");
			// With too few arguments this prints usage and then runs the check on a fixed relative
			// file.
			testDistribution();
			return;
		}
		else{
			//read parameters
			List<String> inputs = new LinkedList<>();
			Map<String,Integer> map = new HashMap<>();
			for(int i = 0; i < args.length; i++){
				// Flags are keyed by their first two characters and need an int after them; all
				// other arguments are positional.
				if(args[i].charAt(0)=='-'){
					map.put(args[i].substring(0,2),Integer.parseInt(args[i].substring(2)));
				}
				else{
					inputs.add(args[i]);
				}
			}		
			
			String filename = inputs.get(0);
			String output = inputs.get(1);
			int numberOfSamples = Integer.valueOf(inputs.get(2));
						
			WeightedTransactionDB db = new WeightedTransactionDB(filename);

			StateSpaceSamplingDistribution d = new FrequencySquaredDistribution(db,
					new UniformNextStateProposer());
			
			int chainMethod = 1;
			if(map.containsKey("-c"))
				chainMethod = map.get("-c");
			
			int approximation = 1;
			if(map.containsKey("-a"))
				approximation = map.get("-a");

			int verbose = 1;
			if(map.containsKey("-v"))
				verbose = map.get("-v");
			
			CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 1,chainMethod, approximation, verbose);
		}
	}
	
	
	public static void testDistribution(){
		String path = "test.pos";	
		
		DistributionRunner.testDistribution(
				FrequencySquaredDistribution.class,
				path,
				100000
				);	
	}

	
}
