/*
 * Weights patterns by size times support. Each transaction of a base object contributes its
 * patterns of at least two items, each weighted by its size. The nested tester computes the same
 * measure straight from a pattern's own TID list.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.NextStateProposer;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.OrderedBaseObject;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.Utils;

/**
 * Samples itemsets with measure size * support.
 */
public class AreaDistribution extends SingleDistribution
{
	public static class AreaTester extends DistributionTester
	{
		
		public AreaTester(TransactionDBInterface db) 
		{
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) 
		{
			// A pattern of 3 items held by 4 transactions scores 3 * 4 = 12.
			return itemSet.size() * itemSet.getTIDs().cardinality();
		}
		
	}
	
	public AreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer, boolean initializeCumulatedWeights)
	{
		super(db, nextStateProposer, initializeCumulatedWeights);
	}
	
	public AreaDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer)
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
		// the summed size of the subsets, n*2^(n-1), minus the singletons
		double size = transaction.cardinality();
		// For 3 items this gives 3*4 - 3 = 9: the three pairs count 2 each and the triple counts
		// 3. An empty list gives 0.
		return size * Math.pow(2, size - 1) - size;
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) 
	{
		// Only the first index of the base object is read, so the pattern comes from the items of
		// that single transaction.
		return Utils.drawSequentialSubsetNoSingletons(db.getItemDB(), transactions.get(baseObject.getIndices()[0]).getItemsAsBitSet());
	}

	@Override
	public DistributionTester getDistributionTester()
	{
		return new AreaTester(db);
	}
}
