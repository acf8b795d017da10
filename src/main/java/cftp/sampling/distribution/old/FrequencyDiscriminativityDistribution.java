/*
 * Defines a labeled sampling distribution whose tester scores an itemset by supp * suppPos *
 * notSuppNeg. Its constructors hand the superclass the counts 1, 1, 1, which match those three
 * powers. getDistributionTester builds a new tester over the inherited posNegDB on each call.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.LabeledNextStateProposer;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.LabeledSquaredDistribution;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * Samples itemsets with measure supp * suppPos * (|N| - suppNeg).
 */
public class FrequencyDiscriminativityDistribution extends LabeledSquaredDistribution {

	public static class FrequencyDiscriminativityTester extends LabeledTester {

		public FrequencyDiscriminativityTester(PosNegDbInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// The factors multiply, so a pattern absent from the positives, or held by every
			// negative, scores 0.
			return supp(itemSet) * suppPos(itemSet) * notSuppNeg(itemSet);
		}
	}

	public FrequencyDiscriminativityDistribution(PosNegDbInterface posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 1, 1, 1, false);
	}

	public FrequencyDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 1, 1, 1, false);
	}

	/**
	 * Only this constructor lets the caller choose whether the superclass initializes cumulated
	 * weights; the others pass false.
	 */
	public FrequencyDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB, LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(posNegDB, nextStateProposer, 1, 1, 1, initializeCumulatedWeights);
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyDiscriminativityTester(posNegDB);
	}
}
