package edu.caltetra.consapt.sampling.cftp;

import edu.caltetra.consapt.sampling.PotentialFunction;

import java.util.ArrayList;
import java.util.List;

import mime.mining.TidList;
import mime.plain.PlainTransaction;
import mime.plain.weighting.Utils;

/**
 * The summed weight of the subsets of at least minSize of the items all the transactions hold,
 * each item weighing the given weight and a subset the product of its items' weights.
 */
public class IntersectingMultiplicativePotential implements PotentialFunction<List<PlainTransaction>> {

	private final double weight;
	private final int minSize;

	public IntersectingMultiplicativePotential(double weight, int minSize) {
		this.weight = weight;
		this.minSize = minSize;
	}

	@Override
	public double getPotential(List<PlainTransaction> transactions) {
		List<TidList> items = new ArrayList<TidList>();
		for (PlainTransaction transaction : transactions)
			items.add(transaction.getItemsAsBitSet());
		int n = Utils.intersectAll(items).cardinality();
		// All subsets weigh (1 + weight)^n; those of j < minSize items weigh C(n, j) * weight^j.
		double potential = Math.pow(1 + weight, n);
		double term = 1;
		for (int j = 0; j < minSize; j++) {
			potential -= term;
			term *= weight * (n - j) / (j + 1);
		}
		return potential;
	}
}
