/*
 * Draws a full tuple of transaction indices, each chosen independently from cumulated proposal
 * weights, and gives Metropolis-Hastings the ratio of two tuples' proposal weights. The weight
 * tables are built on the first draw or ratio.
 */
package cftp.sampling;

import cftp.sampling.distribution.State;

import java.util.List;
import java.util.Random;

import mime.plain.PlainTransaction;
import mime.tool.Utils;

/**
 * Proposes each index of a tuple independently, in proportion to the proposal weight of its
 * transaction.
 */
public class WeightBasedNextStateProposer extends NextStateProposer {

	private double[] weights;

	private double[] cumulatedWeights;

	/**
	 * Computed on first use, once the distribution is fully constructed.
	 */
	private void initialize() {
		List<PlainTransaction> transactions = distribution.getDB().getTransactions();
		weights = new double[transactions.size()];
		cumulatedWeights = new double[transactions.size()];
		double sum = 0;
		for (int i = 0; i < weights.length; i++) {
			weights[i] = distribution.getWeightInProposal(transactions.get(i).getItemsAsBitSet());
			cumulatedWeights[i] = (sum += weights[i]);
		}
	}

	@Override
	public State nextState(Random random) {
		if (weights == null)
			initialize();
		int[] indices = new int[distribution.cardinality()];
		// total * (1 - nextDouble()) lies in (0, total] and is never 0; for example, weights 2, 1,
		// 1 give cumulated 2, 3, 4 and a total of 4. An empty database has no last entry and fails
		// here.
		double total = cumulatedWeights[cumulatedWeights.length - 1];
		for (int i = 0; i < indices.length; i++)
			indices[i] = Utils.logIndexSearch(cumulatedWeights, total * (1 - random.nextDouble()));
		return createState(indices);
	}

	@Override
	public double getPotential(State stateFrom, State stateTo) {
		if (weights == null)
			initialize();
		double potential = 1;
		// Example: with weights 2, 1, 1, from (0, 2) and to (1, 1) give 2·1 / (1·1) = 2.
		for (int index : stateFrom.getBaseObject().getIndices())
			potential *= weights[index];
		for (int index : stateTo.getBaseObject().getIndices())
			potential /= weights[index];
		return potential;
	}

	@Override
	public boolean isSparse() {
		return false;
	}

	@Override
	public boolean isUniform() {
		// Not uniform, so runCouplingFromThePast always pairs it with Metropolis-Hastings.
		return false;
	}
}
