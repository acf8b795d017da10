package cftp.sampling;

import cftp.sampling.distribution.State;

/**
 * The acceptance rule of a chain whose proposals come from the distribution's proposer.
 */
public interface InterruptiblePerfectSamplingAlgorithm {

	public double acceptanceProbability(State stateFrom, State stateTo);
}
