package mime.plain;

import java.util.List;

/**
 * A database of transactions over one item database. A TID is a transaction's position in
 * getTransactions().
 */
public interface TransactionDBInterface {

	public List<PlainTransaction> getTransactions();

	public PlainItemDB getItemDB();
}
