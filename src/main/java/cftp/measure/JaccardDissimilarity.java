package cftp.measure;

import java.util.BitSet;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.WeightedTransactionDB;

/**
 * Measures how far apart two item sets are by one minus the Jaccard index of their transaction-id
 * sets. The list overload first resolves item ids through the weighted database.
 */
public class JaccardDissimilarity {
	private WeightedTransactionDB db;
	
	public JaccardDissimilarity(WeightedTransactionDB db) {
		this.db = db;
	}
	
	public double evaluate(List<Integer> itemSet1, List<Integer> itemSet2) {
		return evaluate(db.getItemSet(itemSet1), db.getItemSet(itemSet2));
	}

	public double evaluate(PlainItemSet itemSet1, PlainItemSet itemSet2) {
		BitSet b1 = itemSet1.getTIDs();
		BitSet b2 = itemSet2.getTIDs();
		
		// Both results start from clones so that and/or change copies, not the bit set returned by
		// getTIDs.
		BitSet intersection = (BitSet) b1.clone();
		intersection.and(b2);
		
		BitSet union = (BitSet) b1.clone();
		union.or(b2);
		
		// e.g. supports {1,2,3} and {2,3,4}: 1 - 2/4 = 0.5. Two empty supports are identical.
		return union.isEmpty() ? 0.0 : 1.0 - 1.0 * intersection.cardinality() / union.cardinality();
	}
}
