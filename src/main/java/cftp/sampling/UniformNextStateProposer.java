package cftp.sampling;

import cftp.sampling.distribution.State;

import java.util.Random;
import java.util.TreeSet;

/**
 * Proposes every base object with the same probability: every tuple of indices (full), or every
 * non-decreasing tuple (sparse, the default).
 */
public class UniformNextStateProposer extends NextStateProposer {

	private final boolean sparse;

	public UniformNextStateProposer() {
		this(true);
	}

	public UniformNextStateProposer(boolean sparse) {
		this.sparse = sparse;
	}

	@Override
	public State nextState(Random random) {
		int n = distribution.getDB().getTransactions().size();
		int[] indices = new int[distribution.cardinality()];
		if (!sparse) {
			for (int i = 0; i < indices.length; i++)
				indices[i] = random.nextInt(n);
			return createState(indices);
		}
		// A uniform k-subset c1 < ... < ck of n + k - 1 values gives the uniform non-decreasing
		// tuple c1, c2 - 1, ..., ck - (k - 1).
		TreeSet<Integer> chosen = new TreeSet<Integer>();
		while (chosen.size() < indices.length)
			chosen.add(random.nextInt(n + indices.length - 1));
		int i = 0;
		for (int c : chosen) {
			indices[i] = c - i;
			i++;
		}
		return createState(indices);
	}

	@Override
	public double getPotential(State stateFrom, State stateTo) {
		return 1;
	}

	@Override
	public boolean isSparse() {
		return sparse;
	}

	@Override
	public boolean isUniform() {
		return true;
	}
}
