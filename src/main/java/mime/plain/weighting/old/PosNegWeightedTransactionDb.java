package mime.plain.weighting.old;

import java.util.List;

import mime.plain.PlainItem;
import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.WeightedTransactionDB;

/**
 * A weighted transaction database of a positive and a negative file: getTransactions() lists the
 * positive transactions, then the negative ones, over one item database.
 */
public class PosNegWeightedTransactionDb extends WeightedTransactionDB implements PosNegDbInterface {
	private List<PlainTransaction> transactionsPos;
	private List<PlainTransaction> transactionsNeg;
	/** Items whose TIDs are those of the positive, resp. negative, transactions holding them. */
	private final PlainItemDB posItemDB = new PlainItemDB();
	private final PlainItemDB negItemDB = new PlainItemDB();

	public PosNegWeightedTransactionDb(String posFile, String negFile) {
		load(posFile);
		int numberOfPos = transactions.size();
		load(negFile);
		split(numberOfPos);
	}

	protected PosNegWeightedTransactionDb() {
	}

	/** Marks the first numberOfPos transactions positive and the rest negative. */
	protected void split(int numberOfPos) {
		transactionsPos = transactions.subList(0, numberOfPos);
		transactionsNeg = transactions.subList(numberOfPos, transactions.size());
		for (int tid = 0; tid < transactions.size(); tid++) {
			for (PlainItem item : transactions.get(tid))
				(tid < numberOfPos ? posItemDB : negItemDB).get(item.getId()).getTIDs().set(tid);
		}
	}

	@Override
	public List<PlainTransaction> getTransactionsPos() {
		return transactionsPos;
	}

	@Override
	public List<PlainTransaction> getTransactionsNeg() {
		return transactionsNeg;
	}

	@Override
	public PlainItemSet getCompleteDbItemSet(PlainItemSet itemSet) {
		return itemSetIn(itemDB, itemSet);
	}

	@Override
	public PlainItemSet getPosItemSet(PlainItemSet itemSet) {
		return itemSetIn(posItemDB, itemSet);
	}

	@Override
	public PlainItemSet getNegItemSet(PlainItemSet itemSet) {
		return itemSetIn(negItemDB, itemSet);
	}

	private static PlainItemSet itemSetIn(PlainItemDB db, PlainItemSet itemSet) {
		PlainItemSet set = new PlainItemSet();
		for (PlainItem item : itemSet)
			set.add(db.get(item.getId()));
		return set;
	}
}
