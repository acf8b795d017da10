package mime.plain.weighting;

import cftp.sampling.distribution.TwoStepSamplingDistribution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;

/**
 * Subset draws for the two-step samplers. Every draw takes its randomness from
 * {@link TwoStepSamplingDistribution#random} and gives each subset exactly the probability its
 * weight function assigns. The "NoSingletons" draws return subsets of at least two items, and an
 * empty set when fewer than two items are given. The given TidLists are not changed.
 */
public class Utils {

	/** Uniform over all subsets of the items: each item is taken with probability 1/2. */
	public static PlainItemSet drawUniformSubSet(PlainItemDB itemDB, TidList items) {
		PlainItemSet set = new PlainItemSet();
		for (PlainItem item : getItems(itemDB, items)) {
			if (TwoStepSamplingDistribution.random.nextBoolean())
				set.add(item);
		}
		return set;
	}

	/** Uniform over the subsets of at least two of the transaction's items. */
	public static PlainItemSet drawUniformSubSetNoSingletons(PlainTransaction transaction) {
		List<PlainItem> items = new ArrayList<PlainItem>();
		for (PlainItem item : transaction)
			items.add(item);
		return drawMultWeighted(items, ones(items.size()));
	}

	/** Uniform over the subsets of at least two items. */
	public static PlainItemSet drawUniformSubSetNoSingletons(PlainItemDB itemDB, TidList items) {
		return drawMultWeighted(getItems(itemDB, items), ones(items.cardinality()));
	}

	/**
	 * Draws a subset X of at least two items with probability proportional to |X|: its size k
	 * with probability proportional to k * C(n, k), then a uniform subset of that size.
	 */
	public static PlainItemSet drawSequentialSubsetNoSingletons(PlainItemDB itemDB, TidList items) {
		List<PlainItem> list = getItems(itemDB, items);
		int n = list.size();
		PlainItemSet set = new PlainItemSet();
		if (n < 2)
			return set;
		double total = 0;
		for (int k = 2; k <= n; k++)
			total += k * mime.tool.Utils.combination(n, k);
		double r = TwoStepSamplingDistribution.random.nextDouble() * total;
		int k = 2;
		while (k < n && (r -= k * mime.tool.Utils.combination(n, k)) >= 0)
			k++;
		for (int i = 0; i < k; i++) {
			Collections.swap(list, i, i + TwoStepSamplingDistribution.random.nextInt(n - i));
			set.add(list.get(i));
		}
		return set;
	}

	/**
	 * Draws a subset X of at least two items with probability proportional to the product of its
	 * items' weights.
	 * 
	 * @param singletonWeights the item weights, in the order of the set bits of items.
	 */
	public static PlainItemSet drawMultWeightedSubSetNoSingletons(PlainItemDB itemDB, TidList items, double[] singletonWeights) {
		return drawMultWeighted(getItems(itemDB, items), singletonWeights);
	}

	/**
	 * The sum, over all subsets of at least two items, of the product of their weights:
	 * prod(1 + w) - 1 - sum(w), computed without cancellation.
	 */
	public static double getMultSubSetWeightNoSingletons(double[] singletonWeights) {
		return suffixWeights(singletonWeights)[0][0];
	}

	/** The intersection of the lists; a new list. */
	public static TidList intersectAll(List<TidList> tidLists) {
		TidList t = new TidList(tidLists.get(0));
		for (TidList other : tidLists)
			t.and(other);
		return t;
	}

	/** The item id lists of the transactions at the given indices. */
	public static List<TidList> getTransactions(List<PlainTransaction> transactions, int[] indices) {
		List<TidList> tidLists = new ArrayList<TidList>(indices.length);
		for (int index : indices)
			tidLists.add(transactions.get(index).getItemsAsBitSet());
		return tidLists;
	}

	/** The total weight of the transaction's items; every item weighs 1, so this is its size. */
	public static double getWeight(WeightedTransaction transaction) {
		return transaction.size();
	}

	/**
	 * Decides the items in turn, each with its probability conditioned on the choices so far, so
	 * that a subset of two or more items has probability prod(w) / getMultSubSetWeightNoSingletons.
	 */
	private static PlainItemSet drawMultWeighted(List<PlainItem> items, double[] w) {
		PlainItemSet set = new PlainItemSet();
		if (items.size() < 2)
			return set;
		double[][] t = suffixWeights(w);
		int chosen = 0;
		for (int i = 0; i < w.length; i++) {
			int next = Math.min(chosen + 1, 2);
			if (TwoStepSamplingDistribution.random.nextDouble() * t[chosen][i] < w[i] * t[next][i + 1]) {
				set.add(items.get(i));
				chosen = next;
			}
		}
		return set;
	}

	/**
	 * t[c][i]: the summed weight of the subsets of items i.. that complete a choice of c items (c
	 * capped at 2) to at least two: t[0] counts subsets of two or more, t[1] non-empty ones, t[2]
	 * all.
	 */
	private static double[][] suffixWeights(double[] w) {
		double[][] t = new double[3][w.length + 1];
		t[2][w.length] = 1;
		for (int i = w.length - 1; i >= 0; i--) {
			t[2][i] = t[2][i + 1] * (1 + w[i]);
			t[1][i] = t[1][i + 1] + w[i] * t[2][i + 1];
			t[0][i] = t[0][i + 1] + w[i] * t[1][i + 1];
		}
		return t;
	}

	private static List<PlainItem> getItems(PlainItemDB itemDB, TidList items) {
		List<PlainItem> list = new ArrayList<PlainItem>();
		for (int i = items.nextSetBit(0); i >= 0; i = items.nextSetBit(i + 1))
			list.add(itemDB.get(i));
		return list;
	}

	private static double[] ones(int n) {
		double[] w = new double[n];
		Arrays.fill(w, 1);
		return w;
	}
}
