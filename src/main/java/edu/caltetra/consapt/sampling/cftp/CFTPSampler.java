package edu.caltetra.consapt.sampling.cftp;

import cftp.sampling.distribution.TwoStepSamplingDistribution;

import edu.caltetra.consapt.sampling.PotentialFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws perfect samples of a target by coupling from the past of an independence
 * Metropolis-Hastings chain, which proposes from the proposal distribution. The target potential
 * must nowhere exceed the proposal potential, so their ratio is bounded by 1: a proposal accepted
 * by a chain in a state of ratio 1 is accepted by every chain, and all chains coalesce there.
 */
public class CFTPSampler<T> {

	/**
	 * A distribution that draws objects and gives each its unnormalized probability.
	 */
	public interface Proposal<T> extends PotentialFunction<T> {
		public T getNext();
	}

	private final Proposal<T> proposal;
	private final PotentialFunction<T> target;
	private volatile boolean stop;

	public CFTPSampler(Proposal<T> proposal, PotentialFunction<T> target) {
		this.proposal = proposal;
		this.target = target;
	}

	/**
	 * Looks back 1, 2, 4, ... steps, keeping the proposals and uniforms drawn for the later steps,
	 * until a step coalesces, then runs the chain from the latest such step to time 0.
	 * 
	 * @return the state at time 0, or null once stopped
	 */
	public T getNext() {
		// Index i holds time -(i + 1).
		List<T> proposals = new ArrayList<T>();
		List<Double> ratios = new ArrayList<Double>();
		List<Double> uniforms = new ArrayList<Double>();
		int start = -1;
		for (int steps = 1; start < 0; steps *= 2) {
			for (int i = proposals.size(); i < steps; i++) {
				if (stop)
					return null;
				T next = proposal.getNext();
				double ratio = target.getPotential(next) / proposal.getPotential(next);
				double u = TwoStepSamplingDistribution.random.nextDouble();
				if (start < 0 && u < ratio)
					start = i;
				proposals.add(next);
				ratios.add(ratio);
				uniforms.add(u);
			}
		}
		T state = proposals.get(start);
		double ratio = ratios.get(start);
		for (int i = start - 1; i >= 0; i--) {
			// Metropolis-Hastings: accept with probability min(1, ratio(proposal) / ratio(state)).
			if (uniforms.get(i) * ratio < ratios.get(i)) {
				state = proposals.get(i);
				ratio = ratios.get(i);
			}
		}
		return state;
	}

	/**
	 * A stopped sampler's getNext returns null as soon as it notices.
	 */
	public void setStop(boolean stop) {
		this.stop = stop;
	}
}
