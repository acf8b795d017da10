package cftp.sampling;

import cftp.sampling.distribution.State;
import cftp.sampling.distribution.StateSpaceProbabilityDistribution;

/**
 * Accepts by the ratio of target weights alone, which is right for symmetric proposals.
 */
public class MetropolisAlgorithm implements InterruptiblePerfectSamplingAlgorithm {

	protected final StateSpaceProbabilityDistribution distribution;

	public MetropolisAlgorithm(StateSpaceProbabilityDistribution distribution) {
		this.distribution = distribution;
	}

	@Override
	public double acceptanceProbability(State stateFrom, State stateTo) {
		return Math.min(1, stateTo.getWeight() / stateFrom.getWeight());
	}
}
