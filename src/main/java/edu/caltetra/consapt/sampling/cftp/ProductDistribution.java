package edu.caltetra.consapt.sampling.cftp;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a list holding one independent draw from each base distribution; its potential is the
 * product of theirs.
 */
public class ProductDistribution<T> implements CFTPSampler.Proposal<List<T>> {

	private final BaseDistribution<T>[] distributions;

	@SafeVarargs
	public ProductDistribution(BaseDistribution<T>... distributions) {
		this.distributions = distributions;
	}

	@Override
	public List<T> getNext() {
		List<T> objects = new ArrayList<T>(distributions.length);
		for (BaseDistribution<T> distribution : distributions)
			objects.add(distribution.getNext());
		return objects;
	}

	@Override
	public double getPotential(List<T> objects) {
		double potential = 1;
		for (int i = 0; i < distributions.length; i++)
			potential *= distributions[i].getPotential(objects.get(i));
		return potential;
	}
}
