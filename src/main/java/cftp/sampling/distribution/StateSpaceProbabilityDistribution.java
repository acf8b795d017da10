package cftp.sampling.distribution;

import cftp.sampling.NextStateProposer;

/**
 * A probability distribution over the states of a Markov chain, explored by its proposer.
 */
public interface StateSpaceProbabilityDistribution {

	public NextStateProposer getNextStateProposer();

	/**
	 * The state from which a proposal is hardest to accept: once a proposal is accepted from it, it
	 * is accepted from every state.
	 */
	public State getHardJupp();
}
