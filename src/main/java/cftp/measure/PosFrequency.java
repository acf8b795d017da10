/*
 * Scores an item set by its support among positive transactions only, as a share of the positive
 * count raised to a settable exponent.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class PosFrequency extends BinaryMeasure {
	/**
	 * Exponent applied in evaluate; the default 1 leaves the share unchanged.
	 */
	private int cardinality = 1;

	public PosFrequency(PosNegWeightedTransactionDb db) {
		super(db);
	}
	
	public int getCardinality() {
		return cardinality;
	}
	
	public void setCardinality(int cardinality) {
		this.cardinality = cardinality;
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		// Example: 3 of 6 positive transactions with cardinality 2 gives 0.25.
		return Math.pow(1.0 * db.getPosItemSet(itemSet).getTIDs().cardinality() / db.getTransactionsPos().size(), cardinality);
	}
}
