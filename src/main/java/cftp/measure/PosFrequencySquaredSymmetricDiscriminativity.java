/*
 * Averages the discriminativity toward each class with the support share cubed, not squared. The
 * negative-side term mirrors the positive one by swapping supports and class sizes.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class PosFrequencySquaredSymmetricDiscriminativity extends BinaryMeasure {
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public PosFrequencySquaredSymmetricDiscriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		double pos = Math.pow(db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor, 3) * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		double neg = Math.pow(db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor, 3) * (db.getTransactionsPos().size() / normalizationFactor - db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);

		// Plain mean, not weighted by class size. Example: 6 positive, 4 negative, and the set is
		// in 3 positive and 1 negative. Then pos = 0.027 × 0.3 = 0.0081 and neg = 0.001 × 0.3 =
		// 0.0003, so the result is 0.0042.
		return (pos + neg) / 2;
	}
}
