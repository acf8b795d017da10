/*
 * Scores an itemset as its star weight, built from per-item singleton weights, multiplied by one
 * weighted count per factor. A factor whose support measure is POSITIVE counts the transactions of
 * its data portion that hold the itemset. Any other factor counts the transactions that do not
 * hold it.
 */
package edu.caltetra.consapt;

import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.GeneralDistribution.StarOperation;
import cftp.sampling.distribution.GeneralDistribution.SupportMeasure;

import edu.caltetra.consapt.sampling.DistributionFactor;

import java.util.BitSet;
import java.util.List;
import java.util.Map;

import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;

/**
 * The weight a TwoStepPatternSampler gives a pattern: its star weight times, for each factor, the
 * summed weight of the transactions of its portion that hold it (POSITIVE) or do not (NEGATIVE).
 */
public class GeneralDistributionTester extends DistributionTester {

	private final StarOperation starOperation;
	private final double biasWeight;
	private final Map<Integer, Double> singletonWeights;
	private final List<DistributionFactor> factors;
	private final List<Map<PlainTransaction, Double>> transactionWeights;

	/**
	 * @param transactionWeights the transaction weights of each factor, in the order of the factors
	 */
	public GeneralDistributionTester(TransactionDBInterface db, StarOperation starOperation, double biasWeight,
			Map<Integer, Double> singletonWeights, List<DistributionFactor> factors,
			List<Map<PlainTransaction, Double>> transactionWeights) {
		super(db);
		this.starOperation = starOperation;
		this.biasWeight = biasWeight;
		this.singletonWeights = singletonWeights;
		this.factors = factors;
		this.transactionWeights = transactionWeights;
	}

	@Override
	public double computeMeasureValue(PlainItemSet itemSet) {
		boolean multiplicative = starOperation == StarOperation.MULTIPLICATIVE;
		// Starts at the neutral value, so an empty itemset gets 1 when multiplicative and 0 when
		// additive; items weighing 2 and 3 give 6 or 5.
		double value = multiplicative ? 1 : 0;
		for (PlainItem item : itemSet) {
			double weight = singletonWeights.getOrDefault(item.getId(), biasWeight);
			value = multiplicative ? value * weight : value + weight;
		}
		for (int i = 0; i < factors.size(); i++) {
			boolean positive = factors.get(i).getSupportMeasure() == SupportMeasure.POSITIVE;
			double count = 0;
			for (PlainTransaction transaction : factors.get(i).getDataPortion().getTransactions()) {
				// transactionWeights.get(i) must hold a weight for every transaction of factor i's
				// portion, because a missing entry unboxes null and throws.
				if (holds(transaction, itemSet) == positive)
					count += transactionWeights.get(i).get(transaction);
			}
			// A factor that counts no transactions makes the whole value 0.
			value *= count;
		}
		return value;
	}

	private static boolean holds(PlainTransaction transaction, PlainItemSet itemSet) {
		// An empty itemset is held by every transaction; item ids are used as bit positions in the
		// transaction's bitset.
		BitSet items = transaction.getItemsAsBitSet();
		for (PlainItem item : itemSet) {
			if (!items.get(item.getId()))
				return false;
		}
		return true;
	}
}
