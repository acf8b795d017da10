/*
 * Abstract base for state-space sampling distributions whose base objects are single transaction
 * indices, as cardinality reports.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.NextStateProposer;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import mime.plain.TransactionDBInterface;

/**
 * Base objects are 1-tuples of transaction indices.
 */
public abstract class SingleDistribution extends StateSpaceSamplingDistribution {

	public SingleDistribution(TransactionDBInterface db,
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

	public SingleDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public int cardinality() {
		return 1;
	}
}
