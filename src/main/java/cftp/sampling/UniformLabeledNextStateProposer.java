/*
 * Proposes a new state by drawing each transaction index uniformly and independently, with the
 * unlabelled, positive and negative groups filled in that order into one array. The inherited
 * cardinality and size fields drive the draws. totalCardinality must be at least the sum of the
 * three cardinalities.
 */
package cftp.sampling;

import cftp.sampling.distribution.OrderedBaseObject;
import cftp.sampling.distribution.State;

import java.util.Random;

public class UniformLabeledNextStateProposer extends LabeledNextStateProposer {

	@Override
	public State nextState(Random random) {
		int[] indices = new int[totalCardinality];
		int index = 0;
		for (int i = 0; i < cardinality; i++) {
			indices[index++] = random.nextInt(transactionsSize);
		}
		for (int i = 0; i < cardinalityPos; i++) {
			indices[index++] = random.nextInt(transactionsSizePos);
		}
		for (int i = 0; i < cardinalityNeg; i++) {
			indices[index++] = random.nextInt(transactionsSizeNeg);
		}
		OrderedBaseObject baseObject = createBaseObject(indices);
		return new State(labeledDistribution.baseObjectWeight(baseObject), baseObject);
	}

	@Override
	public double getPotential(State stateFrom, State stateTo) {
		// A uniform proposal is symmetric, so the proposal ratio between any two states is 1.
		return 1;
	}

	@Override
	public boolean isSparse() {
		return false;
	}
	
	@Override
	public boolean isUniform() {
		return true;
	}

}
