package cftp.sampling.distribution;

import java.util.Random;

import mime.plain.TransactionDBInterface;

/**
 * A distribution over patterns sampled in two steps: first a tuple of transactions, then a
 * subset of their shared items. All draws share one random generator.
 */
public interface TwoStepSamplingDistribution {

	public static Random random = new Random();

	public TransactionDBInterface getDB();
}
