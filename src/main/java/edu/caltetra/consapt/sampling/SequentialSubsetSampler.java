package edu.caltetra.consapt.sampling;

import cftp.sampling.distribution.GeneralDistribution.StarOperation;
import cftp.sampling.distribution.TwoStepSamplingDistribution;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.weighting.Utils;

/**
 * Draws a pattern of at least minSize of the items its context transactions share, in proportion
 * to its star weight: the product (MULTIPLICATIVE) or sum (ADDITIVE) of its items' singleton
 * weights, the bias for items without one. The items are decided one after the other, each with
 * its probability given the choices so far. As a potential function it gives the summed star
 * weight of the patterns a list of transactions shares.
 */
public class SequentialSubsetSampler implements PotentialFunction<List<PlainTransaction>> {

	private final PlainItemDB itemDB;
	private final StarOperation starOperation;
	private final double bias;
	private final int minSize;
	private final Map<Integer, Double> singletonWeights = Maps.newHashMap();
	private List<PlainItem> context;

	public SequentialSubsetSampler(PlainItemDB itemDB, StarOperation starOperation, double bias, int minSize) {
		this.itemDB = itemDB;
		this.starOperation = starOperation;
		this.bias = bias;
		this.minSize = minSize;
	}

	/**
	 * @param weights singleton weights by item id
	 */
	public void addSingletonWeights(Map<Integer, Double> weights) {
		singletonWeights.putAll(weights);
	}

	/**
	 * Patterns are drawn from the items all these transactions hold; from all items when there are
	 * none.
	 */
	public void setContext(List<PlainTransaction> transactions) {
		context = getSharedItems(transactions);
	}

	public PlainItemSet getNext() {
		Random random = TwoStepSamplingDistribution.random;
		PlainItemSet set = new PlainItemSet();
		List<PlainItem> items = Lists.newArrayList(context);
		double[] weights = getWeights(items);
		int size = minSize;
		if (starOperation == StarOperation.ADDITIVE) {
			// Sum of w(i)/W over the items i of X: one item drawn by weight, the others uniformly.
			double v = random.nextDouble() * sum(weights);
			int i = 0;
			while (i < weights.length - 1 && v >= weights[i])
				v -= weights[i++];
			set.add(items.remove(i));
			weights = ones(items.size());
			size = Math.max(size - 1, 0);
		}
		double[][] subsetWeights = getSubsetWeights(weights, size);
		for (int i = 0; i < weights.length; i++) {
			int rest = Math.max(size - 1, 0);
			if (random.nextDouble() * subsetWeights[i][size] < weights[i] * subsetWeights[i + 1][rest]) {
				set.add(items.get(i));
				size = rest;
			}
		}
		return set;
	}

	@Override
	public double getPotential(List<PlainTransaction> transactions) {
		double[] weights = getWeights(getSharedItems(transactions));
		if (starOperation == StarOperation.MULTIPLICATIVE)
			return getSubsetWeights(weights, minSize)[0][minSize];
		// Each item adds its weight once for each set of the others that completes it.
		int size = Math.max(minSize - 1, 0);
		return sum(weights) * getSubsetWeights(ones(Math.max(weights.length - 1, 0)), size)[0][size];
	}

	/**
	 * Entry [i][r] is the summed product weight of the subsets of items i.. that hold at least r
	 * items.
	 */
	private static double[][] getSubsetWeights(double[] weights, int minSize) {
		double[][] subsetWeights = new double[weights.length + 1][minSize + 1];
		subsetWeights[weights.length][0] = 1;
		for (int i = weights.length - 1; i >= 0; i--) {
			for (int r = 0; r <= minSize; r++)
				subsetWeights[i][r] = subsetWeights[i + 1][r] + weights[i] * subsetWeights[i + 1][Math.max(r - 1, 0)];
		}
		return subsetWeights;
	}

	private List<PlainItem> getSharedItems(List<PlainTransaction> transactions) {
		if (transactions.isEmpty())
			return Lists.newArrayList(itemDB);
		List<TidList> itemIds = Lists.newArrayList();
		for (PlainTransaction transaction : transactions)
			itemIds.add(transaction.getItemsAsBitSet());
		TidList shared = Utils.intersectAll(itemIds);
		List<PlainItem> items = Lists.newArrayList();
		for (int id = shared.nextSetBit(0); id >= 0; id = shared.nextSetBit(id + 1))
			items.add(itemDB.get(id));
		return items;
	}

	private double[] getWeights(List<PlainItem> items) {
		double[] weights = new double[items.size()];
		for (int i = 0; i < weights.length; i++)
			weights[i] = singletonWeights.getOrDefault(items.get(i).getId(), bias);
		return weights;
	}

	private static double sum(double[] weights) {
		double sum = 0;
		for (double weight : weights)
			sum += weight;
		return sum;
	}

	private static double[] ones(int n) {
		double[] ones = new double[n];
		Arrays.fill(ones, 1);
		return ones;
	}
}
