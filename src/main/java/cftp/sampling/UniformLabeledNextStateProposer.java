package cftp.sampling;

import cftp.sampling.distribution.OrderedBaseObject;
import cftp.sampling.distribution.State;

import java.util.Random;

public class UniformLabeledNextStateProposer extends LabeledNextStateProposer {

	@Override
	public State nextState(Random random) {
		// totalCardinality must be at least the sum of the three cardinalities. Indices are filled
		// in the order unlabeled, positive, negative.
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
		// Each factor is 1 whichever branch is taken, so the potential is always 1, consistent
		// with isUniform.
		double first = cardinality == 0 ? 1 : 1;
		double second = cardinalityPos == 0 ? 1 : 1;
		double third = cardinalityNeg == 0 ? 1 : 1;
		return first * second * third;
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
