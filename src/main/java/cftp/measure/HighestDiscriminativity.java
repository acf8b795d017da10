/*
 * Computes discriminativity toward each class, with the negative-side term mirroring the positive
 * one, and keeps the larger, so a set is rewarded for separating either class.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class HighestDiscriminativity extends BinaryMeasure {
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public HighestDiscriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		double pos = db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		double neg = db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * (db.getTransactionsPos().size() / normalizationFactor - db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);

		// Example: 6 positive, 4 negative, and the set is in 3 positive and 1 negative. Then pos =
		// 0.3 × 0.3 = 0.09 and neg = 0.1 × (0.6 − 0.3) = 0.03, so the result is 0.09.
		return Math.max(pos, neg);
	}
}
