/*
 * Runs experiments with coupling-from-the-past sampling on labeled transaction databases. The main
 * path, testCustomDataPortion then testCustomDataPortion2Items, splits the transactions into those
 * containing chosen items and the rest. It adds each split as a positive or a negative QFunction
 * to a GeneralDistribution, initializes it for CFTP and hands it to DistributionRunner. BitSets of
 * transaction ids link the steps: getCombinedTids and getNegTids build them, and getTransactions
 * turns them into transaction lists. The other tests sample under a time limit, either through
 * CouplingFromThePastSampler.run or through CFTPCallable on a single-thread pool.
 */
package mime;

import cftp.sampling.CouplingFromThePast;
import cftp.sampling.CouplingFromThePastSampler;
import cftp.sampling.DistributionFactory;
import cftp.sampling.ImpossibleToSampleException;
import cftp.sampling.MetropolisHastingsAlgorithm;
import cftp.sampling.distribution.DistributionRunner;
import cftp.sampling.distribution.GeneralDistribution;
import cftp.sampling.distribution.GeneralDistribution.StarOperation;
import cftp.sampling.distribution.GeneralDistribution.SupportMeasure;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import edu.caltetra.consapt.sampling.DataPortion;
import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mime.errorhandling.IncorrectParameterException;
import mime.mining.ResultDataStructure;
import mime.plain.DatabaseFactory;
import mime.plain.PlainItem;
import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.PosNegDbInterface;

public class CFTPTest {

	/**
	 * Wraps a CFTP sampler so it can run on a pool thread; each pass of call adds one independent
	 * trial to the result shared with the caller.
	 */
	private final static class CFTPCallable implements Callable<ResultDataStructure>{
		
		private final CouplingFromThePast cftp;
		private final ResultDataStructure result;
		private final int numberOfSamples;
		
		public CFTPCallable(StateSpaceSamplingDistribution distribution, ResultDataStructure result, int numberOfSamples) {
			// The chain is Metropolis-Hastings over the given distribution, with block sizes from
			// DoublingBlockSizeComputer.
			this.cftp = (new CouplingFromThePast(new MetropolisHastingsAlgorithm(distribution), new DoublingBlockSizeComputer(), distribution));
			this.result = result;
			this.numberOfSamples = numberOfSamples;
		}
		
		public void  stop() {
			// Stopping is left entirely to the CFTP instance; call has no flag of its own to
			// check.
			this.cftp.stop();
		}

		@Override
		public ResultDataStructure call() {
			for (int i = 0; i < numberOfSamples; i++) {
					this.cftp.runIndependentTrials(result, 1);
			}
			return result;
		}
		
	}
	public static void main(String[] args)
			throws IncorrectParameterException, FileNotFoundException, ImpossibleToSampleException {
		testCustomDataPortion();
		testCustomDataPortion2Items();
	}

	private static void testCustomDataPortion2Items() throws FileNotFoundException {
		PosNegDbInterface db = DatabaseFactory.loadLabeledDB("/Users/exampleuser/Documents/workspaces/Experiments/Data/transactions/iris/iris.dat");
		GeneralDistribution d = new GeneralDistribution(db);
		PlainItem item = db.getItemDB().get(14);
		PlainItem item1 = db.getItemDB().get(15);
		PlainItem item2 = db.getItemDB().get(16);
		PlainItem item3 = db.getItemDB().get(17);
		// Positive transactions are those containing any of items 14 to 17 of the item database,
		// since their TID sets are combined by union.
		BitSet posTids = getCombinedTids(item, item1, item2, item3);
		DataPortion dpPos = new DataPortion(getTransactions(db, posTids));
		// Negatives are every remaining transaction id below the database size, so the two
		// portions split the database between them.
		BitSet negTids = getNegTids(db.getTransactions().size(),posTids);
		DataPortion dpneg = new DataPortion(getTransactions(db,negTids));
		System.out.println("posTids: "+posTids.cardinality());
		System.out.println("negTids: "+negTids.cardinality());
		d.addQFunction(dpPos, SupportMeasure.POSITIVE);
		d.addQFunction(dpneg, SupportMeasure.NEGATIVE);
		try {
			d.initializeForCFTP();
			// Only the second runner, testCFTPStep2b, is enabled; flipping an entry turns the
			// matching test on or off.
			boolean[] toRun = new boolean[]{false,true};
			int numberOfSamples = 100000;
			if (toRun[0])
				DistributionRunner.testCFTPStep1(d, d, numberOfSamples, d.getClass().getSimpleName());
			if (toRun[1])
				DistributionRunner.testCFTPStep2b(db.getItemDB(), d, d, numberOfSamples, d.getClass().getSimpleName());
		} catch (ImpossibleToSampleException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unions the TID sets of the items, and returns an empty set when there are no items. The
	 * first set is cloned so that or() writes into a copy, not into the set the first item
	 * returned.
	 */
	private static BitSet getCombinedTids(PlainItem... items) {
		if (items.length == 0) return new BitSet();
		BitSet bs = (BitSet) items[0].getTIDs().clone();
		for (int i = 1; i < items.length; i++) {
			bs.or(items[i].getTIDs());
		}
		return bs;
	}

	private static void testCustomDataPortion() throws FileNotFoundException {
		PosNegDbInterface db = DatabaseFactory.loadLabeledDB("testData/iris.pos", "testData/iris.neg");
		GeneralDistribution d = new GeneralDistribution(db);
		PlainItem item = db.getItemDB().get(15);
		// The item's own TID set is used without copying; getNegTids only reads it, so it stays
		// unchanged.
		BitSet posTids = item.getTIDs();
		DataPortion dpPos = new DataPortion(getTransactions(db, posTids));
		BitSet negTids = getNegTids(db.getTransactions().size(),posTids);
		DataPortion dpneg = new DataPortion(getTransactions(db,negTids));
		d.addQFunction(dpPos, SupportMeasure.POSITIVE);
		d.addQFunction(dpneg, SupportMeasure.NEGATIVE);
		try {
			d.initializeForCFTP();
			boolean[] toRun = new boolean[]{false,true};
			int numberOfSamples = 100000;
			if (toRun[0])
				DistributionRunner.testCFTPStep1(d, d, numberOfSamples, d.getClass().getSimpleName());
			if (toRun[1])
				DistributionRunner.testCFTPStep2b(db.getItemDB(), d, d, numberOfSamples, d.getClass().getSimpleName());
		} catch (ImpossibleToSampleException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the complement of tids within 0 to size-1: all bits are set, then those in tids are
	 * cleared. For example, size 5 and tids {1, 3} give {0, 2, 4}; bits of tids at or above size
	 * never appear.
	 */
	private static BitSet getNegTids(int size, BitSet tids) {
		BitSet bs = new BitSet(size);
		bs.set(0, size);
		bs.andNot(tids);
		return bs;
	}

	/**
	 * Collects the transaction at each set bit in ascending order. Starting from -1 makes the
	 * first search begin at index 0, and nextSetBit returns -1 once no bit remains. Each bit must
	 * be a valid index into db.getTransactions().
	 */
	private static List<PlainTransaction> getTransactions(PosNegDbInterface db, BitSet tids) {
		List<PlainTransaction> transactions = new ArrayList<PlainTransaction>();
		int ix = -1;
		while ((ix = tids.nextSetBit(ix+1)) != -1){
			transactions.add(db.getTransactions().get(ix));
		}
		return transactions;
	}

	private static PlainItem getRandomItem(PlainItemDB itemDB) {
		List<PlainItem> items = new ArrayList<PlainItem>();
		for (PlainItem item : itemDB) {
			items.add(item);
		}
		// A new Random seeded from the clock picks one item uniformly; an empty item database
		// makes nextInt(0) throw IllegalArgumentException.
		return items.get(new Random(System.currentTimeMillis()).nextInt(items.size()));
	}

	private static void testDirect() throws IncorrectParameterException, FileNotFoundException {
		TransactionDBInterface db = DatabaseFactory.loadTransactionsDB("../Experiments/Data/transactions/iris/iris.dat");
		System.out.println(db);
		StateSpaceSamplingDistribution distribution = DistributionFactory.newFamilyDistribution(33, db);
		System.out.println(distribution);
		CouplingFromThePastSampler sampler = new CouplingFromThePastSampler(distribution);
		sampler.setVerbose(true);
		ResultDataStructure result = sampler.run(1, 10, TimeUnit.SECONDS);
		System.out.println(result.size());
	}

	private static void testGeneric() throws FileNotFoundException, ImpossibleToSampleException {
		PosNegDbInterface db = DatabaseFactory.loadLabeledDB("../Experiments/Data/transactions/iris/iris.dat");
		System.out.println(db);
		GeneralDistribution distribution = new GeneralDistribution(db);
		distribution.setDefaultBias(2.0);
		distribution.addBias(4, 10.0);
		distribution.addBias(9, 7.0);
		distribution.setStarOperation(StarOperation.MULTIPLICATIVE);
		distribution.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
		distribution.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
		distribution.addQFunction(new DataPortion(db.getTransactionsPos()), SupportMeasure.POSITIVE);
		distribution.addQFunction(new DataPortion(db.getTransactionsNeg()), SupportMeasure.NEGATIVE);
		distribution.initializeForCFTP();
		System.out.println(distribution);
		ResultDataStructure result;
		// Runs ten rounds, each with a fresh sampler over the same distribution. After the run
		// returns, the size is read, and read again after 100 ms. A change means the result was
		// still growing, so the last element is printed before returning.
		for (int ix = 0; ix < 10; ix++) {
			
			CouplingFromThePastSampler sampler = new CouplingFromThePastSampler(distribution);
			result = sampler.run(5000, 100, TimeUnit.MILLISECONDS);
			int size = result.size();
			System.out.println(size);
			int i = 0;
			try {Thread.sleep(100);	} catch (InterruptedException e) {e.printStackTrace();}
			if (size != result.size()){
				System.out.println("!!!!!!======" + result.size());
				Iterator<PlainItemSet> resultsIterator = result.iterator();
				 while (resultsIterator.hasNext()){
					 PlainItemSet next = resultsIterator.next();
					 if (!resultsIterator.hasNext())
						 System.out.println(next);
				 }
				 return;
			}
			
			// Walks the whole result and, if iteration throws, prints how many elements were
			// passed before it did.
			try{
				Iterator<PlainItemSet> resultsIterator = result.iterator();
			 
				 while (resultsIterator.hasNext()){
					 resultsIterator.next();
					 i++;
				 } 
			}
			catch (Exception e){
				System.out.println("Ix: "+i +" "+size);
				e.printStackTrace();
				return;
			}		
		}
	}

	private static void testGeneric2() throws FileNotFoundException, ImpossibleToSampleException {
		PosNegDbInterface db = DatabaseFactory.loadLabeledDB("../Experiments/Data/transactions/accidents/accidents.dat");
		System.out.println(db);
		GeneralDistribution distribution = new GeneralDistribution(db);
		distribution.setDefaultBias(1.0);
		distribution.setStarOperation(StarOperation.MULTIPLICATIVE);
		distribution.addQFunction(new DataPortion(db.getTransactionsPos()), SupportMeasure.POSITIVE);
		distribution.addQFunction(new DataPortion(db.getTransactionsNeg()), SupportMeasure.NEGATIVE);
		distribution.addQFunction(new DataPortion(db.getTransactions()), SupportMeasure.POSITIVE);
		distribution.initializeForCFTP();
		System.out.println(distribution);
		ResultDataStructure result;
			
		// Each of 100,000 rounds uses a new result list, task and single-thread pool, asks for 100
		// samples and waits at most one second.
		for (int ix = 0; ix < 100000; ix++) {
			
			result = new ResultDataStructure.PlainList();
			ExecutorService pool = Executors.newSingleThreadExecutor();
			CFTPCallable task = new CFTPCallable(distribution, result, 100);
			Future<ResultDataStructure> fut = pool.submit(task);
			try {
				// On timeout, result still names the list the task fills, so the printed size
				// counts the samples gathered before stopping.
				result = fut.get(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
			    // Stop comes before cancel so the CFTP instance is told to halt before the worker
			    // thread is interrupted.
			    task.stop();
				try {Thread.sleep(1);} catch (InterruptedException e1) {e1.printStackTrace();}
				fut.cancel(true);
			}
			System.out.println(result.size());
			 pool.shutdownNow();
		}
	}
}
