package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * Combines plain discriminativity toward each class, weighting each term by its class size so the
 * larger class counts more. The negative-side term mirrors the positive one.
 */
public class SymmetricWeightedDiscriminativity extends BinaryMeasure {
	private double normalizationFactor = 1.0 * (db.getTransactionsPos().size() + db.getTransactionsNeg().size());
	
	public SymmetricWeightedDiscriminativity(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		double posSupp = 1.0 * db.getTransactionsPos().size();
		double pos = db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * (db.getTransactionsNeg().size() / normalizationFactor - db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		
		double negSupp = 1.0 * db.getTransactionsNeg().size();
		double neg = db.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor * (db.getTransactionsPos().size() / normalizationFactor - db.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		
		// Example: 6 positive, 4 negative, and the set is in 3 positive and 1 negative. Then pos =
		// 0.09 and neg = 0.03, so the result is (6·0.09 + 4·0.03) / 10 = 0.066.
		return (posSupp * pos + negSupp * neg) / (posSupp + negSupp);
	}
}
