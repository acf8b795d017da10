/*
 * Computes the frequency-weighted discriminativity in both directions, once toward positive and
 * once toward negative transactions, and averages the two weighted by class size. The term toward
 * negative swaps the roles of the positive and negative supports and sizes.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class FrequencySymmetricWeightedDiscriminativity extends BinaryMeasure {
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public FrequencySymmetricWeightedDiscriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		double posSupp = 1.0 * db.getTransactionsPos().size();
		// Same product as FrequencyDiscriminativity, aimed at the positive class.
		double pos = db.getCompleteDbItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		
		double negSupp = 1.0 * db.getTransactionsNeg().size();
		double neg = db.getCompleteDbItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * (db.getTransactionsPos().size() / normalizationFactor - db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		
		// Example: 6 positive, 4 negative, and the set is in 3 positive and 1 negative. Then pos =
		// 0.036 and neg = 0.4 × 0.1 × (0.6 − 0.3) = 0.012, so the result is (6·0.036 + 4·0.012) /
		// 10 = 0.0264.
		return (posSupp * pos + negSupp * neg) / (posSupp + negSupp);
	}
}
