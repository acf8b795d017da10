/*
 * Scores an item set as its positive support share times the share of all transactions that are
 * negative and lack the set.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class Discriminativity extends BinaryMeasure {
	/**
	 * Field initializers run after super(db) returns, so db is already set here; the factor is the
	 * sum of both class sizes.
	 */
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public Discriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		// Example: 6 positive, 4 negative, and the set is in 3 positive and 1 negative, giving 0.3
		// × (0.4 − 0.1) = 0.09.
		return db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
	}
}
