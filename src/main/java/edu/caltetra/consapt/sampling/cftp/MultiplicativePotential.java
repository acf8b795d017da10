package edu.caltetra.consapt.sampling.cftp;

import edu.caltetra.consapt.sampling.PotentialFunction;

import java.util.Set;

import mime.plain.PlainItem;

/**
 * The summed weight of all subsets of a set of items, the empty one included, where each item
 * weighs the given weight and a subset the product of its items' weights: (1 + weight)^n. With
 * weight 1 this is the number of patterns the items hold.
 */
public class MultiplicativePotential implements PotentialFunction<Set<PlainItem>> {

	private final double weight;

	public MultiplicativePotential(double weight) {
		this.weight = weight;
	}

	@Override
	public double getPotential(Set<PlainItem> items) {
		return Math.pow(1 + weight, items.size());
	}
}
