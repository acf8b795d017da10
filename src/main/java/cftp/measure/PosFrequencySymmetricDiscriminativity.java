/*
 * Averages the squared-support discriminativity toward each class with equal weight. The
 * negative-side term swaps the roles of positive and negative supports and class sizes.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class PosFrequencySymmetricDiscriminativity extends BinaryMeasure {
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public PosFrequencySymmetricDiscriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		double pos = Math.pow(db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor, 2) * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		double neg = Math.pow(db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor, 2) * (db.getTransactionsPos().size() / normalizationFactor - db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);

		// Example: 6 positive, 4 negative, and the set is in 3 positive and 1 negative. Then pos =
		// 0.027 and neg = 0.01 × (0.6 − 0.3) = 0.003, so the result is 0.015.
		return (pos + neg) / 2;
	}
}
