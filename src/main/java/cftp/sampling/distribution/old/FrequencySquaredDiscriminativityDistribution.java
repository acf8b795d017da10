/*
 * Defines a labeled sampling distribution whose tester scores an itemset by supp squared times
 * suppPos times notSuppNeg. The constructors pass 2, 1, 1, in step with those powers, so the
 * tester and the constructor counts must be changed together. getDistributionTester returns a new
 * tester over posNegDB on each call.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.LabeledNextStateProposer;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.LabeledSquaredDistribution;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * Samples itemsets with measure supp^2 * suppPos * (|N| - suppNeg).
 */
public class FrequencySquaredDiscriminativityDistribution extends LabeledSquaredDistribution {

	public static class FrequencySquaredDiscriminativityTester extends LabeledTester {

		public FrequencySquaredDiscriminativityTester(PosNegDbInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// For supp 3, suppPos 2 and notSuppNeg 4 this gives 9 * 2 * 4 = 72.
			return Math.pow(supp(itemSet), 2) * suppPos(itemSet) * notSuppNeg(itemSet);
		}
	}

	public FrequencySquaredDiscriminativityDistribution(PosNegDbInterface posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 2, 1, 1, false);
	}

	public FrequencySquaredDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 2, 1, 1, false);
	}

	public FrequencySquaredDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		// Only this overload forwards the caller's initializeCumulatedWeights flag; the other two
		// pass false.
		super(posNegDB, nextStateProposer, 2, 1, 1, initializeCumulatedWeights);
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencySquaredDiscriminativityTester(posNegDB);
	}
}
