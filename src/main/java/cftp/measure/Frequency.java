/*
 * Scores an item set by its relative support in a weighted transaction database, raised to a
 * settable power.
 */
package cftp.measure;

import mime.plain.PlainItemSet;
import mime.plain.weighting.WeightedTransactionDB;

public class Frequency extends Measure {
	/**
	 * Exponent applied in evaluate; it defaults to 1, which gives the plain relative support.
	 */
	private int cardinality = 1;
	
	public Frequency(WeightedTransactionDB db) {
		super(db);
	}
	
	public void setCardinality(int cardinality) {
		this.cardinality = cardinality;
	}
	
	public int getCardinality() {
		return cardinality;
	}
	
	@Override
	public double evaluate(PlainItemSet itemSet) {
		// The TIDs come from the item set itself, so it must belong to db; e.g. 3 of 12
		// transactions with cardinality 2 gives 0.0625.
		return Math.pow(1.0 * itemSet.getTIDs().cardinality() / db.getTransactions().size(), cardinality);
	}
	
	
}
