package cftp.sampling;

import cftp.sampling.distribution.State;
import cftp.sampling.distribution.StateSpaceProbabilityDistribution;

/**
 * Accepts by the ratio of target weights corrected by the ratio of proposal weights.
 */
public class MetropolisHastingsAlgorithm extends MetropolisAlgorithm {

	public MetropolisHastingsAlgorithm(StateSpaceProbabilityDistribution distribution) {
		super(distribution);
	}

	@Override
	public double acceptanceProbability(State stateFrom, State stateTo) {
		return Math.min(1, stateTo.getWeight() / stateFrom.getWeight() * distribution.getNextStateProposer().getPotential(stateFrom, stateTo));
	}
}
