/*
 * Defines a labeled sampling distribution whose tester scores an itemset by suppPos cubed times
 * notSuppNeg, ignoring overall support. The constructors pass 0, 3, 1, in step with those powers,
 * so tester and counts must change together. Each getDistributionTester call builds a new tester
 * over posNegDB.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.LabeledNextStateProposer;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.LabeledSquaredDistribution;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * Samples itemsets with measure suppPos^3 * (|N| - suppNeg).
 */
public class PosFrequencySquaredDiscriminativityDistribution extends LabeledSquaredDistribution {

	public static class PosFrequencySquaredDiscriminativityTester extends LabeledTester {

		public PosFrequencySquaredDiscriminativityTester(PosNegDbInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// For suppPos 2 and notSuppNeg 5 this gives 8 * 5 = 40, so positive support dominates
			// the score.
			return Math.pow(suppPos(itemSet), 3) * notSuppNeg(itemSet);
		}
	}

	public PosFrequencySquaredDiscriminativityDistribution(PosNegDbInterface posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 0, 3, 1, false);
	}

	public PosFrequencySquaredDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 0, 3, 1, false);
	}

	public PosFrequencySquaredDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(posNegDB, nextStateProposer, 0, 3, 1, initializeCumulatedWeights);
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new PosFrequencySquaredDiscriminativityTester(posNegDB);
	}
}
