package edu.caltetra.consapt.sampling;

/**
 * Gives objects an unnormalized, non-negative probability.
 */
public interface PotentialFunction<T> {

	public double getPotential(T object);
}
