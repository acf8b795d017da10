package cftp.sampling;

import cftp.sampling.distribution.DistributionFamilyRare;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import mime.errorhandling.IncorrectParameterException;
import mime.plain.TransactionDBInterface;

/**
 * Creates the distributions of a family by a two-digit code: the tens digit names the family,
 * the units digit its parameter c.
 */
public class DistributionFactory {

	/**
	 * Family 3 is DistributionFamilyRare (support^(c+1) times the items' rarity), so 33 is
	 * FrequencyCubicRare. It samples with the weight-based proposer.
	 */
	public static StateSpaceSamplingDistribution newFamilyDistribution(int code, TransactionDBInterface db) throws IncorrectParameterException {
		if (code / 10 == 3)
			return new DistributionFamilyRare(db, new WeightBasedNextStateProposer(), code % 10);
		throw new IncorrectParameterException("Unknown distribution family code: " + code);
	}
}
