/*
 * Builds TwoStepPatternSampler instances for support-based measures by adding repeated factors
 * over the same transaction lists. Each extra power of a support becomes one more factor: positive
 * factors count the transactions that hold the pattern, and negative factors count those that do
 * not. The unweighted variants delegate with a null weight map, which makes each transaction weigh
 * 1. The rare variant also sets per-item singleton weights.
 */
package edu.caltetra.consapt.sampling;

import cftp.sampling.distribution.GeneralDistribution.StarOperation;

import com.google.common.collect.Maps;

import java.util.BitSet;
import java.util.List;
import java.util.Map;

import mime.plain.PlainItem;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.PosNegDbInterface;

/**
 * Samplers for the measures of the TestD* classes. The cardinality c adds c factors of (weighted)
 * support to the measure's own one; supp is the (weighted) support in all transactions. Weights
 * give each transaction of the database its weight; without them each weighs 1.
 */
public class TwoStepPatternSamplerFactory {

	/**
	 * supp^(c+1).
	 */
	public static TwoStepPatternSampler createFreqTimesFreqDistribution(TransactionDBInterface db, int cardinality) {
		return createWeightedFreqTimesFreqDistribution(db, cardinality, null);
	}

	public static TwoStepPatternSampler createWeightedFreqTimesFreqDistribution(TransactionDBInterface db, int cardinality,
			Map<PlainTransaction, Double> weights) {
		// Cardinality 2 adds 3 positive factors over all transactions, giving supp^3; cardinality
		// 0 still adds one.
		return addFactors(new TwoStepPatternSampler.Builder(db), db.getTransactions(), cardinality + 1, weights, true).build();
	}

	/**
	 * |X| * supp^(c+1): the additive star of unit item weights is the size.
	 */
	public static TwoStepPatternSampler createAreaTimesFreqDistribution(TransactionDBInterface db, int cardinality) {
		return createWeightedAreaTimesFreqDistribution(db, cardinality, null);
	}

	public static TwoStepPatternSampler createWeightedAreaTimesFreqDistribution(TransactionDBInterface db, int cardinality,
			Map<PlainTransaction, Double> weights) {
		// The builder's default item weight is 1, so the additive star of a pattern equals its
		// number of items.
		TwoStepPatternSampler.Builder builder = new TwoStepPatternSampler.Builder(db).setStarOperation(StarOperation.ADDITIVE);
		return addFactors(builder, db.getTransactions(), cardinality + 1, weights, true).build();
	}

	/**
	 * supp^(c+1) times, for each item, 1 - supp(item) / the total weight of the transactions.
	 */
	public static TwoStepPatternSampler createRareTimesFreqDistribution(TransactionDBInterface db, int cardinality) {
		return createWeightedRareTimesFreqDistribution(db, cardinality, null);
	}

	public static TwoStepPatternSampler createWeightedRareTimesFreqDistribution(TransactionDBInterface db, int cardinality,
			Map<PlainTransaction, Double> weights) {
		// Singleton weights multiply under the default MULTIPLICATIVE star, so an item held by
		// every transaction weighs 0 and gives weight 0 to any pattern containing it.
		TwoStepPatternSampler.Builder builder = new TwoStepPatternSampler.Builder(db).addSingletonWeights(getRareWeights(db, weights));
		return addFactors(builder, db.getTransactions(), cardinality + 1, weights, true).build();
	}

	/**
	 * supp^c * suppPos^(cPos+1) * (|N| - suppNeg)^(cNeg+1), |N| the total weight of the negative
	 * transactions.
	 */
	public static TwoStepPatternSampler createDiscrTimesFreqDistribution(PosNegDbInterface db, int cardinality, int cardinalityPos,
			int cardinalityNeg) {
		return createWeightedDiscrTimesFreqDistribution(db, cardinality, cardinalityPos, cardinalityNeg, null);
	}

	public static TwoStepPatternSampler createWeightedDiscrTimesFreqDistribution(PosNegDbInterface db, int cardinality,
			int cardinalityPos, int cardinalityNeg, Map<PlainTransaction, Double> weights) {
		TwoStepPatternSampler.Builder builder = new TwoStepPatternSampler.Builder(db);
		// Here supp gets exactly cardinality factors, so cardinality 0 leaves supp out, while
		// suppPos and the negative part each get one more factor than their cardinality.
		addFactors(builder, db.getTransactions(), cardinality, weights, true);
		addFactors(builder, db.getTransactionsPos(), cardinalityPos + 1, weights, true);
		// The same weights map serves all three lists, so when given it must cover both the
		// positive and the negative transactions.
		return addFactors(builder, db.getTransactionsNeg(), cardinalityNeg + 1, weights, false).build();
	}

	private static TwoStepPatternSampler.Builder addFactors(TwoStepPatternSampler.Builder builder, List<PlainTransaction> transactions,
			int count, Map<PlainTransaction, Double> weights, boolean positive) {
		// Each factor gets its own DataPortion, but all of them wrap the same list and share the
		// same weights map.
		for (int i = 0; i < count; i++) {
			if (positive)
				builder.addPositiveFactor(new DataPortion(transactions), weights);
			else
				builder.addNegativeFactor(new DataPortion(transactions), weights);
		}
		return builder;
	}

	private static Map<Integer, Double> getRareWeights(TransactionDBInterface db, Map<PlainTransaction, Double> weights) {
		List<PlainTransaction> transactions = db.getTransactions();
		double total = 0;
		for (PlainTransaction transaction : transactions)
			total += TwoStepPatternSampler.getWeight(weights, transaction);
		Map<Integer, Double> rareWeights = Maps.newHashMap();
		for (PlainItem item : db.getItemDB()) {
			BitSet tids = item.getTIDs();
			double support = 0;
			// The item's TIDs are used as positions in db.getTransactions().
			for (int tid = tids.nextSetBit(0); tid >= 0; tid = tids.nextSetBit(tid + 1))
				support += TwoStepPatternSampler.getWeight(weights, transactions.get(tid));
			// Four transactions of weight 1 and an item held by one of them give 1 - 1/4 = 0.75.
			rareWeights.put(item.getId(), 1 - support / total);
		}
		return rareWeights;
	}
}
