/*
 * Defines the rare-item family over tuples of c + 1 transactions. A tuple's patterns are subsets
 * of its transactions' shared items, weighted through the items' singleton weights of one minus
 * relative support. The tester recomputes the intended measure directly on an itemset so that
 * samples can be compared against it.
 */
package cftp.sampling.distribution;

import cftp.sampling.NextStateProposer;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.Utils;

/**
 * Samples itemsets with measure support^(c+1) times, for each item, one minus its relative
 * support; FrequencyCubicRareDistribution is the member c = 3.
 */
public class DistributionFamilyRare extends StateSpaceSamplingDistribution {

	public static class RareFamilyTester extends DistributionTester {

		private final int c;

		public RareFamilyTester(TransactionDBInterface db, int c) {
			super(db);
			this.c = c;
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			double size = db.getTransactions().size();
			// Example: with c = 1 and 10 transactions, an itemset held by 4 whose items are in 5
			// and 8 transactions gives 4^2 · 0.5 · 0.2 = 1.6.
			double value = Math.pow(itemSet.getTIDs().cardinality(), c + 1);
			for (PlainItem item : itemSet)
				value *= 1d - item.getTIDs().cardinality() / size;
			return value;
		}
	}

	private final int c;

	public DistributionFamilyRare(TransactionDBInterface db, NextStateProposer nextStateProposer, int c) {
		super(db, nextStateProposer);
		this.c = c;
	}

	@Override
	public int cardinality() {
		// An ordered tuple of c + 1 transactions that all hold a pattern can be chosen in
		// support^(c+1) ways, which gives the power in the measure.
		return c + 1;
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		// An item that is in every transaction weighs 0.
		return 1d - ((double) item.getTIDs().cardinality()) / transactions.size();
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		TidList intersection = Utils.intersectAll(Utils.getTransactions(transactions, baseObject.getIndices()));
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), intersection, getSingletonWeightsInDistribution(intersection));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new RareFamilyTester(db, c);
	}
}
