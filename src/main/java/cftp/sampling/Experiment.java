/*
 * Runs a grid of coupling-from-the-past sampling experiments over every configured data file,
 * distribution, proposer kind and approximation type. The setters fill the arrays and settings
 * that run() walks in nested order, and the sample count is recomputed for each combination from
 * numberOfSamplesType. Each combination builds a CouplingFromThePast from a Metropolis-Hastings
 * chain, a doubling block size and the target distribution. It then calls testTogether or
 * testSeparate with an output name that encodes the combination. Errors in one combination are
 * printed, and the loop moves on to the next.
 */
package cftp.sampling;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;
import cftp.sampling.distribution.old.AreaDistribution;
import cftp.sampling.distribution.old.FixedSizeWeightedAreaDistribution;
import cftp.sampling.distribution.old.FrequencyCubicInvConSizeDistribution;
import cftp.sampling.distribution.old.FrequencyCubicWithSingletonsDistribution;
import cftp.sampling.distribution.old.FrequencyDistribution;
import cftp.sampling.distribution.old.FrequencySquaredDistribution;
import cftp.sampling.distribution.old.WeightedAreaDistribution;

import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import mime.plain.PlainTransaction;
import mime.plain.weighting.WeightedTransactionDB;

public class Experiment {

	/**
	 * run() iterates this array directly, so setFileNames must be called before run().
	 */
	private String[] fileNames;

	/**
	 * Empty by default, so run() loads each file but samples nothing until distributions are set.
	 */
	private Distribution[] distributions = {};

	private NextStateProposer[] nextStateProposers = {
			NextStateProposer.UNIFORMSPARSE };

	private ApproximationType[] approximationTypes = { ApproximationType.NORMAL };

	private NumberOfSamplesType numberOfSamplesType = NumberOfSamplesType.HUNDRED;

	/**
	 * Read only for USERSPECIFIED and 0 unless set.
	 */
	private int numberOfSamplesInt;

	/**
	 * When true, CouplingFromThePast also receives a second, separately built distribution that
	 * always uses a weight-based proposer.
	 */
	private boolean testDistribution = false;

	private boolean drawDistribution = false;

	public void setFileNames(String[] fileNames) {
		this.fileNames = fileNames;
	}

	public void setDistributions(Distribution[] distributions) {
		this.distributions = distributions;
	}

	public void setNextStateProposers(NextStateProposer[] nextStateProposers) {
		this.nextStateProposers = nextStateProposers;
	}

	public void setApproximations(ApproximationType[] approximations) {
		this.approximationTypes = approximations;
	}

	public void setNumberOfSamplesType(NumberOfSamplesType numberOfSamplesType) {
		this.numberOfSamplesType = numberOfSamplesType;
	}

	public void setNumberOfSamplesInt(int numberOfSamples) {
		this.numberOfSamplesInt = numberOfSamples;
	}

	public void setTestDistribution(boolean testDistribution) {
		this.testDistribution = testDistribution;
	}

	public void setDrawDistribution(boolean drawDistribution) {
		this.drawDistribution = drawDistribution;
	}

	/**
	 * Each distribution gets its own new uniform proposer. The three discriminativity values have
	 * no case and yield null, which run() reports and skips.
	 */
	private static StateSpaceSamplingDistribution createDistribution(Distribution distribution, WeightedTransactionDB db) {
		switch (distribution) {
			case AREA:
				return new AreaDistribution(db, new UniformNextStateProposer());
			case WEIGHTEDAREA:
				return new WeightedAreaDistribution(db, new UniformNextStateProposer());
			case FIXEDSIZEWEIGHTEDAREA:
				return new FixedSizeWeightedAreaDistribution(db, new UniformNextStateProposer());
			case FREQUENCY:
				return new FrequencyDistribution(db, new UniformNextStateProposer());
			case FREQUENCYSQUARED:
				return new FrequencySquaredDistribution(db, new UniformNextStateProposer());
			case FREQUENCYCUBIC:
				return new FrequencyCubicWithSingletonsDistribution(db, new UniformNextStateProposer());
			case FREQUENCYCUBICINVCONSIZE:
				return new FrequencyCubicInvConSizeDistribution(db, new UniformNextStateProposer());
		}
		return null;
	}

	/**
	 * UNIFORMSPARSE and any other unlisted value fall to the default no-argument uniform proposer,
	 * while UNIFORMFULL passes false.
	 */
	private static cftp.sampling.NextStateProposer createNextStateProposer(NextStateProposer nextStateProposer) {
		switch (nextStateProposer) {
			case UNIFORMFULL:
				return new UniformNextStateProposer(false);
			case SIZEBASED:
				return new WeightBasedNextStateProposer();
			default:
				return new UniformNextStateProposer();
		}
	}

	/**
	 * M32 takes the transaction count and DSIZE sums transaction sizes, so transactions of sizes
	 * 2, 3 and 4 give 9. USERSPECIFIED copies numberOfSamplesInt.
	 */
	private int getNumberOfSamples(WeightedTransactionDB db) {
		int numberOfSamples = 0;
		switch (numberOfSamplesType) {
			case M32:
				numberOfSamples = db.getTransactions().size();
				break;
			case DSIZE:
				for (PlainTransaction t : db.getTransactions())
					numberOfSamples += t.size();
				break;
			case HUNDRED:
				numberOfSamples = 100;
				break;
			case FIVEHUNDRED:
				numberOfSamples = 500;
				break;
			case USERSPECIFIED:
				numberOfSamples = numberOfSamplesInt;
				break;

		}
		return numberOfSamples;
	}

	public void run() {
		for (String fileName : fileNames) {
			// The database is loaded once per file and shared by every distribution built for it.
			WeightedTransactionDB db = new WeightedTransactionDB(
					fileName);
			for (Distribution distribution : distributions) {
				StateSpaceSamplingDistribution d = 
						createDistribution(distribution, db);
				if (d == null) {
					System.err.println("No distribution " + distribution + " for " + fileName);
					continue;
				}
				for (NextStateProposer nextStateProposer : nextStateProposers) {
					// The proposer is swapped on the shared d before the chain and coupler below
					// are built, so every approximation run for this proposer samples through it.
					d.setNextStateProposer(createNextStateProposer(nextStateProposer));
					
					for (ApproximationType approximationType : approximationTypes) {
						try {
							CouplingFromThePast c;
							if (testDistribution) {
								// testD is a fresh instance on the same database, and it ignores
								// the loop's proposer choice.
								StateSpaceSamplingDistribution testD = createDistribution(distribution, db);
								testD.setNextStateProposer(new WeightBasedNextStateProposer());
								c = new CouplingFromThePast(new MetropolisHastingsAlgorithm(d),
										new DoublingBlockSizeComputer(), d, testD);
							} else {
								c = new CouplingFromThePast(new MetropolisHastingsAlgorithm(d),
										new DoublingBlockSizeComputer(), d);
							}

							int numberOfSamples = getNumberOfSamples(db);
							switch (approximationType) {
								// For FREQUENCYSQUARED, UNIFORMSPARSE, FAST and 100 samples, the
								// name is fileName + "-df2-nus-afnum100".
								case FAST:
									c.testTogether(fileName + "-d" +
											Distribution.toString(distribution)
											+ "-n"
											+ NextStateProposer.toString(nextStateProposer)
											+ "-a"
											+ ApproximationType.toString(approximationType)
											+ "num" + numberOfSamples,
											numberOfSamples, drawDistribution);
									break;
								default:
									// NORMAL lands here, and its name gains a "test" suffix, for
									// example "-df3-nuf-annum500test".
									c.testSeparate(fileName + "-d"
											+ Distribution.toString(distribution)
											+ "-n"
											+ NextStateProposer.toString(nextStateProposer)
											+ "-a"
											+ ApproximationType.toString(approximationType)
											+ "num" + numberOfSamples + "test",
											numberOfSamples, drawDistribution);
									break;
							}

						} catch (OutOfMemoryError e) {
							// A garbage collection is requested so later combinations start with
							// the failed run's memory freed, and the loops continue.
							Runtime.getRuntime().gc();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the same grid four times with 100, 500, transaction-count and summed-size sample
	 * counts. That is 3 distributions, 2 proposers and 2 approximations per file, and each run()
	 * reloads every file.
	 */
	public static void main(String[] args) {
		Experiment experiment = new Experiment();
		experiment
				.setFileNames(new String[] { "/Users/user/Desktop/CFTP/tests-2-jan/abalone.dat",
						"/Users/user/Desktop/CFTP/tests-2-jan/census-income-2000.dat",
						"/Users/user/Desktop/CFTP/tests-2-jan/census-income-10000.dat",
						"/Users/user/Desktop/CFTP/tests-2-jan/german_statlog.dat",
						"/Users/user/Desktop/CFTP/tests-2-jan/poker-hand-2000.dat"
						});
		experiment.setDistributions(new Distribution[] {
				Distribution.FREQUENCYSQUARED,
				Distribution.FREQUENCYCUBIC,
				Distribution.FREQUENCYCUBICINVCONSIZE
				});
		experiment
				.setNextStateProposers(new NextStateProposer[] {
						NextStateProposer.UNIFORMSPARSE, NextStateProposer.UNIFORMFULL,
						});
		experiment.setApproximations(new ApproximationType[] {
				ApproximationType.NORMAL,
				ApproximationType.FAST});
		experiment.setNumberOfSamplesType(NumberOfSamplesType.HUNDRED);
		experiment.run();
		experiment.setNumberOfSamplesType(NumberOfSamplesType.FIVEHUNDRED);
		experiment.run();
		experiment.setNumberOfSamplesType(NumberOfSamplesType.M32);
		experiment.run();
		experiment.setNumberOfSamplesType(NumberOfSamplesType.DSIZE);
		experiment.run();

	}

	public static enum Distribution {
		AREA, WEIGHTEDAREA, FIXEDSIZEWEIGHTEDAREA, FREQUENCY, FREQUENCYSQUARED, FREQUENCYCUBIC, FREQUENCYCUBICINVCONSIZE,
		/**
		 * These three constants have no case in createDistribution, so run() reports and skips
		 * them.
		 */
		DISCRIMINATIVITY, POSFREQUENCYDISCRIMINATIVITY, FREQUENCYDISCRIMINATIVITY;

		/**
		 * Short codes used to build the output names in run().
		 */
		public static String toString(Distribution distribution) {
			switch (distribution) {
				case AREA:
					return "a";
				case WEIGHTEDAREA:
					return "wa";
				case FIXEDSIZEWEIGHTEDAREA:
					return "fwa";
				case FREQUENCY:
					return "f";
				case FREQUENCYSQUARED:
					return "f2";
				case FREQUENCYCUBIC:
					return "f3";
				case FREQUENCYCUBICINVCONSIZE:
					return "f3ics";
				case DISCRIMINATIVITY:
					return "disc";
				case POSFREQUENCYDISCRIMINATIVITY:
					return "pfdisc";
				case FREQUENCYDISCRIMINATIVITY:
					return "fdisc";
			}
			return "";
		}
	}

	public static enum NextStateProposer {
		UNIFORMSPARSE, UNIFORMFULL, SIZEBASED;

		/**
		 * Proposer code inserted after "-n" in output names.
		 */
		public static String toString(NextStateProposer nextStateProposer) {
			switch (nextStateProposer) {
				case UNIFORMSPARSE:
					return "us";
				case UNIFORMFULL:
					return "uf";
				case SIZEBASED:
					return "si";
			}
			return "";
		}
	}

	public static enum ApproximationType {
		NORMAL, FAST;

		/**
		 * Approximation code inserted after "-a" in output names, where FAST's "f" matches the
		 * code FREQUENCY uses after "-d".
		 */
		public static String toString(ApproximationType approximationType) {
			switch (approximationType) {
				case NORMAL:
					return "n";
				case FAST:
					return "f";
			}
			return "";
		}
	}

	/**
	 * getNumberOfSamples maps each of these to a count.
	 */
	public enum NumberOfSamplesType {
		M32, DSIZE, HUNDRED, FIVEHUNDRED, USERSPECIFIED
	}

}
