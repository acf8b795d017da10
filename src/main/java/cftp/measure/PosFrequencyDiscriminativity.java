/*
 * Scores an item set like Discriminativity, but squares the positive support share so that sets
 * covering many positives count more.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class PosFrequencyDiscriminativity extends BinaryMeasure {
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public PosFrequencyDiscriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		// Example: 6 positive, 4 negative, and the set is in 3 positive and 1 negative, giving
		// 0.3² × (0.4 − 0.1) = 0.027.
		return Math.pow(db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor, 2) * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
	}
}
