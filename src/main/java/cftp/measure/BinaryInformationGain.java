/*
 * Scores an item set by information gain over a positive/negative split of the transactions. The
 * constructor computes the class entropy of the whole database once. evaluate subtracts from it
 * the weighted entropy left after splitting the transactions by whether they contain the item set.
 * Both entropies take their class shares from db's positive, negative and full transaction lists
 * and from the TID bit sets of the item set's positive, negative and complete supports.
 */
package cftp.measure;

import java.util.BitSet;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;
import mime.tool.Utils;

public class BinaryInformationGain extends BinaryMeasure {
	/**
	 * Class entropy of the whole database, set once in the constructor and reused by every
	 * evaluate call.
	 */
	private double initialEntropy;
	
	public BinaryInformationGain(PosNegWeightedTransactionDb db) {
		super(db);
		
		computeEntropy();
	}
	
	private void computeEntropy() {
		// Entropy is the negated sum of p·Utils.log(p, 2.0) over the positive and negative shares;
		// e.g. 6 positive and 4 negative of 10 transactions give shares 0.6 and 0.4.
		initialEntropy = 0.0;
		
		double posPortion = 1.0 * db.getTransactionsPos().size() / db.getTransactions().size();
		initialEntropy += posPortion * Utils.log(posPortion, 2.0);

		double negPortion = 1.0 * db.getTransactionsNeg().size() / db.getTransactions().size();
		initialEntropy += negPortion * Utils.log(negPortion, 2.0);
		
		initialEntropy *= -1.0;
	}
	
	private double computeEntropy(PlainItemSet itemSet) {
		double val = 0.0;
		
		// First part (item set is present)
		BitSet supportSetFull = db.getCompleteDbItemSet(itemSet).getTIDs();
		BitSet supportSetPos = db.getPosItemSet(itemSet).getTIDs();
		BitSet supportSetNeg = db.getNegItemSet(itemSet).getTIDs();

		double supportSetFullFreq = 1.0 * supportSetFull.cardinality() / db.getTransactions().size();
		double negativeSupportSetFullFreq = 1.0 - supportSetFullFreq;
		
		// When no transaction contains the set these divisions are 0/0 and give NaN, but the guard
		// below keeps them out of val.
		double posShare = 1.0 * supportSetPos.cardinality() / supportSetFull.cardinality();
		double negShare = 1.0 * supportSetNeg.cardinality() / supportSetFull.cardinality();
		
		// The zero checks count a class that is absent on this side as contributing 0, following
		// the 0·log 0 = 0 convention. A side without transactions has no shares and contributes 0.
		if (supportSetFull.cardinality() > 0)
			val += supportSetFullFreq * ((posShare == 0.0 ? 0.0 : posShare * Utils.log(posShare, 2.0)) + (negShare == 0.0 ? 0.0 : negShare * Utils.log(negShare, 2.0)));
		
		// Second part (item set is not present)
		posShare = 1.0 * (db.getTransactionsPos().size() - supportSetPos.cardinality()) / (db.getTransactions().size() - supportSetFull.cardinality());
		negShare = 1.0 * (db.getTransactionsNeg().size() - supportSetNeg.cardinality()) / (db.getTransactions().size() - supportSetFull.cardinality());
		
		// Example: 10 transactions (6 positive, 4 negative), and the set covers 3 positive and 1
		// negative. The sides are weighted 0.4 and 0.6, with shares 0.75/0.25 where the set is
		// present and 3/6, 3/6 where it is absent. This side is skipped when the set covers every
		// transaction.
		if (supportSetFull.cardinality() < db.getTransactions().size())
			val += negativeSupportSetFullFreq * ((posShare == 0.0 ? 0.0 : posShare * Utils.log(posShare, 2.0)) + (negShare == 0.0 ? 0.0 : negShare * Utils.log(negShare, 2.0)));
		
		return -val;
	}

	@Override
	public double evaluate(PlainItemSet itemSet) {
		// A split that leaves purer sides lowers the conditional entropy, so the gain grows.
		return initialEntropy - computeEntropy(itemSet);
	}
}
