package cftp.sampling;

import cftp.sampling.distribution.State;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import java.util.List;
import java.util.Random;

import mime.plain.PlainTransaction;
import mime.tool.Utils;

/**
 * Proposes each index of a tuple independently: in the all and the positive part in proportion
 * to the proposal weight of its transaction within the part, in the negative part uniformly (a
 * negative-part transaction stands for the patterns it does not hold, whatever its own size).
 */
public class WeightBasedLabeledNextStateProposer extends LabeledNextStateProposer {

	/**
	 * Per part, the weight of each transaction and the cumulated weights.
	 */
	private double[][] weights;

	private double[][] cumulatedWeights;

	@Override
	public void setDistribution(StateSpaceSamplingDistribution distribution) {
		super.setDistribution(distribution);
		weights = new double[3][];
		cumulatedWeights = new double[3][];
		for (int part = 0; part < 3; part++) {
			List<PlainTransaction> transactions = labeledDistribution.getPart(part);
			weights[part] = new double[transactions.size()];
			cumulatedWeights[part] = new double[transactions.size()];
			double sum = 0;
			for (int i = 0; i < transactions.size(); i++) {
				weights[part][i] = part == 2 ? 1 : distribution.getWeightInProposal(transactions.get(i).getItemsAsBitSet());
				cumulatedWeights[part][i] = (sum += weights[part][i]);
			}
		}
	}

	@Override
	public State nextState(Random random) {
		int[] indices = new int[totalCardinality];
		for (int i = 0; i < indices.length; i++) {
			double[] cumulated = cumulatedWeights[labeledDistribution.partOf(i)];
			indices[i] = Utils.logIndexSearch(cumulated, cumulated[cumulated.length - 1] * (1 - random.nextDouble()));
		}
		return createState(indices);
	}

	@Override
	public double getPotential(State stateFrom, State stateTo) {
		int[] from = stateFrom.getBaseObject().getIndices();
		int[] to = stateTo.getBaseObject().getIndices();
		double potential = 1;
		for (int i = 0; i < totalCardinality; i++)
			potential *= weights[labeledDistribution.partOf(i)][from[i]] / weights[labeledDistribution.partOf(i)][to[i]];
		return potential;
	}

	@Override
	public boolean isSparse() {
		return false;
	}

	@Override
	public boolean isUniform() {
		return false;
	}
}
