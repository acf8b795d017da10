package edu.caltetra.consapt.sampling.cftp;

import cftp.sampling.distribution.TwoStepSamplingDistribution;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import mime.tool.Utils;

/**
 * Draws objects of a list in proportion to their potentials.
 */
public class BaseDistribution<T> implements CFTPSampler.Proposal<T> {

	private final List<T> objects;
	private final double[] cumulatedPotentials;
	/**
	 * An object listed more than once has the sum of its potentials.
	 */
	private final Map<T, Double> potentials = Maps.newHashMap();

	/**
	 * @param potentials the potential of each object, in the order of the list
	 */
	public BaseDistribution(List<T> objects, double[] potentials) {
		this.objects = objects;
		this.cumulatedPotentials = new double[potentials.length];
		double sum = 0;
		for (int i = 0; i < potentials.length; i++) {
			cumulatedPotentials[i] = sum += potentials[i];
			Double potential = this.potentials.get(objects.get(i));
			this.potentials.put(objects.get(i), potential == null ? potentials[i] : potential + potentials[i]);
		}
	}

	@Override
	public T getNext() {
		// A value in (0, total], so the first bound not below it belongs to a non-zero potential.
		double total = cumulatedPotentials[cumulatedPotentials.length - 1];
		double v = total * (1 - TwoStepSamplingDistribution.random.nextDouble());
		return objects.get(Utils.logIndexSearch(cumulatedPotentials, v));
	}

	@Override
	public double getPotential(T object) {
		return potentials.get(object);
	}
}
