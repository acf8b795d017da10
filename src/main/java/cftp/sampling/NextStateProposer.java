package cftp.sampling;

import cftp.sampling.distribution.OrderedBaseObject;
import cftp.sampling.distribution.State;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import java.util.Random;

/**
 * Proposes the next state of the chain, independently of the current one. It is bound to its
 * distribution when set on it.
 */
public abstract class NextStateProposer {

	protected StateSpaceSamplingDistribution distribution;

	public void setDistribution(StateSpaceSamplingDistribution distribution) {
		this.distribution = distribution;
	}

	public abstract State nextState(Random random);

	/**
	 * The proposal weight of stateFrom divided by that of stateTo: the factor Metropolis-Hastings
	 * applies to the ratio of target weights.
	 */
	public abstract double getPotential(State stateFrom, State stateTo);

	/**
	 * Sparse proposers only propose non-decreasing tuples of indices.
	 */
	public abstract boolean isSparse();

	public abstract boolean isUniform();

	public OrderedBaseObject createBaseObject(int[] indices) {
		return new OrderedBaseObject(indices);
	}

	protected State createState(int[] indices) {
		OrderedBaseObject baseObject = createBaseObject(indices);
		return new State(distribution.baseObjectWeight(baseObject), baseObject);
	}
}
