/*
 * Scores an item set like Discriminativity but also weights it by the share of all transactions
 * that contain it.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class FrequencyDiscriminativity extends BinaryMeasure {
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public FrequencyDiscriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		// Example: 10 transactions, 6 positive and 4 negative, with the set in 4 transactions (3
		// positive, 1 negative), giving 0.4 × 0.3 × (0.4 − 0.1) = 0.036.
		return db.getCompleteDbItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
	}
}
