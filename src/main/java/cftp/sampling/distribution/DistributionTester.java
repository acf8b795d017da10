package cftp.sampling.distribution;

import java.util.Set;

import mime.plain.PlainItemSet;
import mime.plain.TransactionDBInterface;

/**
 * Gives the unnormalized weight a distribution should give each pattern, to compare samples with.
 */
public abstract class DistributionTester {

	protected final TransactionDBInterface db;

	public DistributionTester(TransactionDBInterface db) {
		this.db = db;
	}

	public abstract double computeMeasureValue(PlainItemSet itemSet);

	public double computeNormalizationFactor(Set<PlainItemSet> itemSets) {
		double normalizationFactor = 0;
		for (PlainItemSet itemSet : itemSets)
			normalizationFactor += computeMeasureValue(itemSet);
		return normalizationFactor;
	}
}
