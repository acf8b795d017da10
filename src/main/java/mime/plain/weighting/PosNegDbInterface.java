package mime.plain.weighting;

import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;

/**
 * A transaction database split into positive and negative transactions. The item sets returned
 * hold the same item ids as the given set; their getTIDs() are TIDs into getTransactions(),
 * restricted to all, the positive or the negative transactions.
 */
public interface PosNegDbInterface extends TransactionDBInterface {

	public List<PlainTransaction> getTransactionsPos();

	public List<PlainTransaction> getTransactionsNeg();

	public PlainItemSet getCompleteDbItemSet(PlainItemSet itemSet);

	public PlainItemSet getPosItemSet(PlainItemSet itemSet);

	public PlainItemSet getNegItemSet(PlainItemSet itemSet);
}
