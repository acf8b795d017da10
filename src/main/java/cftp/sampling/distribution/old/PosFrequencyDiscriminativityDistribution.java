/*
 * Defines a labeled sampling distribution whose tester scores an itemset by suppPos squared times
 * notSuppNeg, ignoring overall support. The constructors pass 0, 2, 1, in step with those powers,
 * so the two must change together. Each getDistributionTester call builds a new tester over
 * posNegDB.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.LabeledNextStateProposer;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.LabeledSquaredDistribution;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * Samples itemsets with measure suppPos^2 * (|N| - suppNeg).
 */
public class PosFrequencyDiscriminativityDistribution extends LabeledSquaredDistribution {

	public static class PosFrequencyDiscriminativityTester extends LabeledTester {

		public PosFrequencyDiscriminativityTester(PosNegDbInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// supp is left out, matching the leading 0 passed to the superclass; suppPos 3 and
			// notSuppNeg 2 give 9 * 2 = 18.
			return Math.pow(suppPos(itemSet), 2) * notSuppNeg(itemSet);
		}
	}

	public PosFrequencyDiscriminativityDistribution(PosNegDbInterface posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 0, 2, 1, false);
	}

	public PosFrequencyDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 0, 2, 1, false);
	}

	public PosFrequencyDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(posNegDB, nextStateProposer, 0, 2, 1, initializeCumulatedWeights);
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new PosFrequencyDiscriminativityTester(posNegDB);
	}
}
