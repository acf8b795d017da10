package cftp.sampling.distribution.old;

import cftp.sampling.LabeledNextStateProposer;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.LabeledSquaredDistribution;

import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.weighting.PosNegDbInterface;

/**
 * Samples itemsets with measure suppNeg * suppPos * (|N| - suppNeg): its first index points
 * into the negative transactions holding the pattern rather than into all transactions.
 */
public class NegFrequencyDiscriminativityDistribution extends LabeledSquaredDistribution {

	public static class NegFrequencyDiscriminativityTester extends LabeledTester {

		public NegFrequencyDiscriminativityTester(PosNegDbInterface db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			return suppNeg(itemSet) * suppPos(itemSet) * notSuppNeg(itemSet);
		}
	}

	public NegFrequencyDiscriminativityDistribution(PosNegDbInterface posNegDB, LabeledNextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer, 1, 1, 1, false);
	}

	/**
	 * The first index points into the negative transactions, which hold the pattern: suppNeg.
	 */
	@Override
	public List<PlainTransaction> getPart(int part) {
		return super.getPart(part == 0 ? 2 : part);
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new NegFrequencyDiscriminativityTester(posNegDB);
	}
}
