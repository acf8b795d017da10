/*
 * Uses the labeled scheme with cardinalities 0, 1 and 1. Each base object pairs one positive
 * transaction with one negative transaction. Its weight counts the patterns of the positive
 * transaction that the negative one does not hold.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.LabeledNextStateProposer;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.LabeledSquaredDistribution;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * Samples itemsets with measure suppPos * (|N| - suppNeg): a positive transaction holding the
 * pattern and a negative one not holding it.
 */
public class DiscriminativityDistribution extends LabeledSquaredDistribution {

	public static class DiscriminativityTester extends LabeledTester {

		public DiscriminativityTester(PosNegDbInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// A pattern held by 3 positive transactions and by 2 of 5 negative ones scores 3 * (5
			// - 2) = 9.
			return suppPos(itemSet) * notSuppNeg(itemSet);
		}
	}

	public DiscriminativityDistribution(PosNegDbInterface posNegDB, LabeledNextStateProposer nextStateProposer) {
		// Every constructor passes 0, 1, 1, so cardinality() is 2 and partOf maps position 0 to
		// the positive part and position 1 to the negative part.
		super(posNegDB, nextStateProposer, 0, 1, 1, false);
	}

	public DiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 0, 1, 1, false);
	}

	public DiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		// With true, every positive-negative pair is enumerated and weighted up front for direct
		// sampling.
		super(posNegDB, nextStateProposer, 0, 1, 1, initializeCumulatedWeights);
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new DiscriminativityTester(posNegDB);
	}
}
