/*
 * Draws independent perfect samples on a worker thread, using a Metropolis-Hastings chain, and
 * stops that thread's sampler once the time limit passes.
 */
package cftp.sampling;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.util.concurrent.TimeUnit;

import mime.mining.ResultDataStructure;

/**
 * Draws perfect samples of a distribution for at most a given time.
 */
public class CouplingFromThePastSampler {

	private final StateSpaceSamplingDistribution distribution;

	private boolean verbose = false;

	public CouplingFromThePastSampler(StateSpaceSamplingDistribution distribution) {
		this.distribution = distribution;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/**
	 * Returns the samples, at most numberOfSamples, drawn within the time; none is added after it
	 * returns.
	 */
	public ResultDataStructure run(final int numberOfSamples, long time, TimeUnit unit) {
		final ResultDataStructure result = new ResultDataStructure.PlainList();
		// With a uniform proposer the potential is 1, so this acts as plain Metropolis.
		final CouplingFromThePast cftp = new CouplingFromThePast(new MetropolisHastingsAlgorithm(distribution), new DoublingBlockSizeComputer(), distribution);
		long begin = System.currentTimeMillis();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				cftp.runIndependentTrials(result, numberOfSamples);
			}
		});
		thread.start();
		try {
			// A time of 0 converts to join(0), which waits with no limit until all samples are
			// drawn.
			thread.join(unit.toMillis(time));
			cftp.stop();
			// After stop, the draw in progress returns null and the trial loop ends, so this join
			// waits only for that.
			thread.join();
		} catch (InterruptedException e) {
			cftp.stop();
		}
		if (verbose)
			System.out.println(result.size() + " samples in " + (System.currentTimeMillis() - begin) + " ms");
		return result;
	}
}
