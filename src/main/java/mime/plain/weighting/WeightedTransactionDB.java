/*
 * Plain transaction database whose factory hooks supply a WeightedItemDb and WeightedTransaction
 * rows, leaving file reading and TID numbering to PlainTransactionDB.
 */
package mime.plain.weighting;

import mime.plain.PlainItemDB;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;

/**
 * A transaction database of {@link WeightedTransaction}s over a {@link WeightedItemDb}.
 */
public class WeightedTransactionDB extends PlainTransactionDB {

	public WeightedTransactionDB(String fileName) {
		super(fileName);
	}

	protected WeightedTransactionDB() {
	}

	/**
	 * The superclass field initializer calls this before this class's constructor body runs.
	 */
	@Override
	protected PlainItemDB newItemDB() {
		return new WeightedItemDb();
	}

	@Override
	protected PlainTransaction newTransaction(int tid) {
		return new WeightedTransaction(tid);
	}
}
