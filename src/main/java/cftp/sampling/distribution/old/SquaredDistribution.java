/*
 * Abstract base for state-space sampling distributions whose base objects are pairs of transaction
 * indices, as cardinality reports.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.NextStateProposer;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import mime.plain.TransactionDBInterface;

/**
 * Base objects are 2-tuples of transaction indices.
 */
public abstract class SquaredDistribution extends StateSpaceSamplingDistribution {

	public SquaredDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,
			boolean initializeCumulatedWeights) {
		super(db, nextStateProposer);
		// Base objects must exist before cumulated weights are computed from them; with false,
		// neither step runs here.
		if (initializeCumulatedWeights) {
			initializeBaseObjects();
			computeCumulatedWeights();
		}
	}

	public SquaredDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public int cardinality() {
		return 2;
	}
}
