package edu.caltetra.consapt.sampling;

import cftp.sampling.distribution.GeneralDistribution.StarOperation;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import edu.caltetra.consapt.sampling.cftp.BaseDistribution;
import edu.caltetra.consapt.sampling.cftp.CFTPSampler;
import edu.caltetra.consapt.sampling.cftp.ProductDistribution;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;

/**
 * Samples a non-empty pattern X with weight star(X) times, for each positive factor, the weighted
 * number of transactions of its portion that hold X and, for each negative factor, the weighted
 * number that do not. First a tuple of one transaction from each positive factor's portion is
 * drawn, by coupling from the past, in proportion to the product of their weights times the summed
 * star weight of the patterns they share; then one of these patterns in proportion to its star
 * weight. The pattern is rejected, and all is drawn again, when a transaction drawn by weight from
 * the portion of a negative factor holds it.
 */
public class TwoStepPatternSampler {

	public static class Builder {
		private final TransactionDBInterface db;
		private StarOperation starOperation = StarOperation.MULTIPLICATIVE;
		private final Map<Integer, Double> singletonWeights = Maps.newHashMap();
		private final List<DataPortion> positivePortions = Lists.newArrayList();
		private final List<Map<PlainTransaction, Double>> positiveWeights = Lists.newArrayList();
		private final List<DataPortion> negativePortions = Lists.newArrayList();
		private final List<Map<PlainTransaction, Double>> negativeWeights = Lists.newArrayList();

		public Builder(TransactionDBInterface db) {
			this.db = db;
		}

		/**
		 * MULTIPLICATIVE unless set.
		 */
		public Builder setStarOperation(StarOperation starOperation) {
			this.starOperation = starOperation;
			return this;
		}

		/**
		 * @param weights singleton weights by item id; other items weigh 1
		 */
		public Builder addSingletonWeights(Map<Integer, Double> weights) {
			singletonWeights.putAll(weights);
			return this;
		}

		/**
		 * @param weights the weight of each transaction of the portion, or null for weight 1
		 */
		public Builder addPositiveFactor(DataPortion portion, Map<PlainTransaction, Double> weights) {
			positivePortions.add(portion);
			positiveWeights.add(weights);
			return this;
		}

		/**
		 * @param weights the weight of each transaction of the portion, or null for weight 1
		 */
		public Builder addNegativeFactor(DataPortion portion, Map<PlainTransaction, Double> weights) {
			negativePortions.add(portion);
			negativeWeights.add(weights);
			return this;
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		public TwoStepPatternSampler build() {
			SequentialSubsetSampler subsetSampler = new SequentialSubsetSampler(db.getItemDB(), starOperation, 1, 1);
			subsetSampler.addSingletonWeights(singletonWeights);
			CFTPSampler<List<PlainTransaction>> tupleSampler = null;
			int k = positivePortions.size();
			if (k > 0) {
				// Proposal: each transaction by its weight times the k-th root of its patterns' weight. The
				// patterns a tuple shares weigh at most the geometric mean of these, so the ratio of
				// target to proposal is at most 1, as CFTPSampler needs.
				BaseDistribution<PlainTransaction>[] proposals = new BaseDistribution[k];
				for (int f = 0; f < k; f++) {
					List<PlainTransaction> transactions = positivePortions.get(f).getTransactions();
					double[] potentials = getWeights(transactions, positiveWeights.get(f));
					for (int i = 0; i < potentials.length; i++)
						potentials[i] *= Math.pow(subsetSampler.getPotential(transactions.subList(i, i + 1)), 1d / k);
					proposals[f] = new BaseDistribution<PlainTransaction>(transactions, potentials);
				}
				tupleSampler = new CFTPSampler<List<PlainTransaction>>(new ProductDistribution<PlainTransaction>(proposals), new PotentialFunction<List<PlainTransaction>>() {
					@Override
					public double getPotential(List<PlainTransaction> tuple) {
						double potential = subsetSampler.getPotential(tuple);
						for (int f = 0; f < k; f++)
							potential *= getWeight(positiveWeights.get(f), tuple.get(f));
						return potential;
					}
				});
			}
			List<BaseDistribution<PlainTransaction>> negatives = Lists.newArrayList();
			for (int f = 0; f < negativePortions.size(); f++) {
				List<PlainTransaction> transactions = negativePortions.get(f).getTransactions();
				negatives.add(new BaseDistribution<PlainTransaction>(transactions, getWeights(transactions, negativeWeights.get(f))));
			}
			return new TwoStepPatternSampler(subsetSampler, tupleSampler, negatives);
		}

		private static double[] getWeights(List<PlainTransaction> transactions, Map<PlainTransaction, Double> weights) {
			double[] potentials = new double[transactions.size()];
			for (int i = 0; i < potentials.length; i++)
				potentials[i] = getWeight(weights, transactions.get(i));
			return potentials;
		}
	}

	private final SequentialSubsetSampler subsetSampler;
	/**
	 * Null without positive factors: patterns are then drawn from all items.
	 */
	private final CFTPSampler<List<PlainTransaction>> tupleSampler;
	private final List<BaseDistribution<PlainTransaction>> negatives;
	private volatile boolean stop;

	private TwoStepPatternSampler(SequentialSubsetSampler subsetSampler, CFTPSampler<List<PlainTransaction>> tupleSampler,
			List<BaseDistribution<PlainTransaction>> negatives) {
		this.subsetSampler = subsetSampler;
		this.tupleSampler = tupleSampler;
		this.negatives = negatives;
	}

	/**
	 * @return the next pattern, or an empty set once stopped
	 */
	public PlainItemSet getNext() {
		while (!stop) {
			List<PlainTransaction> tuple = tupleSampler == null ? Collections.<PlainTransaction> emptyList() : tupleSampler.getNext();
			if (tuple == null)
				break;
			subsetSampler.setContext(tuple);
			PlainItemSet set = subsetSampler.getNext();
			if (!isHeldByNegative(set))
				return set;
		}
		return new PlainItemSet();
	}

	/**
	 * Makes getNext return as soon as it notices.
	 */
	public void setStop(boolean stop) {
		this.stop = stop;
		if (tupleSampler != null)
			tupleSampler.setStop(stop);
	}

	private boolean isHeldByNegative(PlainItemSet set) {
		for (BaseDistribution<PlainTransaction> negative : negatives) {
			TidList items = negative.getNext().getItemsAsBitSet();
			boolean holds = true;
			for (PlainItem item : set)
				holds &= items.get(item.getId());
			if (holds)
				return true;
		}
		return false;
	}

	static double getWeight(Map<PlainTransaction, Double> weights, PlainTransaction transaction) {
		return weights == null ? 1 : weights.get(transaction);
	}
}
