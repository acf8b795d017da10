/*
 * Combines the squared-support discriminativity toward each class, weighting each term by the size
 * of its class, so the larger class dominates the result.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class PosFrequencySymmetricWeightedDiscriminativity extends BinaryMeasure {
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public PosFrequencySymmetricWeightedDiscriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		double posSupp = 1.0 * db.getTransactionsPos().size();
		double pos = Math.pow(db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor, 2) * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		
		double negSupp = 1.0 * db.getTransactionsNeg().size();
		double neg = Math.pow(db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor, 2) * (db.getTransactionsPos().size() / normalizationFactor - db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		
		// Example: 6 positive, 4 negative, and the set is in 3 positive and 1 negative. Then pos =
		// 0.027 and neg = 0.003, so the result is (6·0.027 + 4·0.003) / 10 = 0.0174.
		return (posSupp * pos + negSupp * neg) / (posSupp + negSupp);
	}
}
