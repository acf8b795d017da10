package cftp.sampling;

import cftp.sampling.distribution.DistributionSamplesMap;
import cftp.sampling.distribution.LabeledSquaredDistribution;
import cftp.sampling.distribution.State;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;
import cftp.sampling.distribution.TwoStepSamplingDistribution;

import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mime.mining.ResultDataStructure;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.tool.DebugPrinter;

/**
 * Perfect sampling by coupling from the past of the independence chain the proposer and the
 * algorithm define. Chains from every state coalesce at a step whose proposal is accepted even
 * from the distribution's hard jupp; the sample is the state reached from the latest such step.
 */
public class CouplingFromThePast {

	private final InterruptiblePerfectSamplingAlgorithm algorithm;

	private final DoublingBlockSizeComputer blockSizeComputer;

	private final StateSpaceSamplingDistribution distribution;

	private final StateSpaceSamplingDistribution testDistribution;

	private final Random random = TwoStepSamplingDistribution.random;

	private Logger logger;

	private volatile boolean stopped = false;

	/**
	 * How far back the last perfect state was looked for.
	 */
	private int lookBack;

	public CouplingFromThePast(InterruptiblePerfectSamplingAlgorithm algorithm, DoublingBlockSizeComputer blockSizeComputer, StateSpaceSamplingDistribution distribution) {
		this(algorithm, blockSizeComputer, distribution, distribution);
	}

	public CouplingFromThePast(InterruptiblePerfectSamplingAlgorithm algorithm, DoublingBlockSizeComputer blockSizeComputer, StateSpaceSamplingDistribution distribution, StateSpaceSamplingDistribution testDistribution) {
		this.algorithm = algorithm;
		this.blockSizeComputer = blockSizeComputer;
		this.distribution = distribution;
		this.testDistribution = testDistribution;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Makes every running and later draw return without a sample.
	 */
	public void stop() {
		stopped = true;
	}

	/**
	 * A perfect sample of the state at time 0, or null once stopped. Proposals and uniforms of
	 * the steps already looked at are kept when looking further back.
	 */
	private State perfectState() {
		List<State> proposals = new ArrayList<State>();
		List<Double> uniforms = new ArrayList<Double>();
		State hardJupp = distribution.getHardJupp();
		lookBack = 0;
		while (!stopped) {
			int start = lookBack;
			lookBack = blockSizeComputer.nextBlockSize(lookBack);
			for (int t = start; t < lookBack; t++) {
				proposals.add(distribution.getNextStateProposer().nextState(random));
				uniforms.add(random.nextDouble());
			}
			// Index t is time -(t + 1); the steps before start were looked at already.
			for (int t = start; t < lookBack; t++) {
				if (uniforms.get(t) < algorithm.acceptanceProbability(hardJupp, proposals.get(t))) {
					State state = proposals.get(t);
					for (int s = t - 1; s >= 0; s--)
						state = nextState(state, proposals.get(s), uniforms.get(s));
					if (logger != null)
						logger.log(lookBack);
					return state;
				}
			}
		}
		return null;
	}

	private State nextState(State state, State proposal, double uniform) {
		return uniform < algorithm.acceptanceProbability(state, proposal) ? proposal : state;
	}

	private PlainItemSet sample() {
		State state = perfectState();
		PlainItemSet sample = state == null ? null : distribution.drawSubSet(state.getBaseObject());
		if (sample != null)
			DebugPrinter.println(this, "look-back " + lookBack + ", sample " + sample);
		return sample;
	}

	/**
	 * Writes numberOfSamples samples, each from a new chain.
	 */
	public void testSeparate(String fileName, int numberOfSamples, boolean drawDistribution) {
		testSeparate(fileName, numberOfSamples, drawDistribution, false);
	}

	/**
	 * As testSeparate, and with testDistribution prints the total variation distance of the
	 * samples from the test distribution's tester.
	 */
	public void testSeparate(String fileName, int numberOfSamples, boolean drawDistribution, boolean testDistribution) {
		List<PlainItemSet> samples = new ArrayList<PlainItemSet>();
		for (int i = 0; i < numberOfSamples && !stopped; i++) {
			PlainItemSet sample = sample();
			if (sample != null)
				samples.add(sample);
		}
		report(fileName, samples, drawDistribution, testDistribution);
	}

	/**
	 * Writes numberOfSamples samples from one chain: a perfect first state, then the chain's next
	 * states.
	 */
	public void testTogether(String fileName, int numberOfSamples, boolean drawDistribution) {
		List<PlainItemSet> samples = new ArrayList<PlainItemSet>();
		State state = perfectState();
		for (int i = 0; i < numberOfSamples && state != null && !stopped; i++) {
			if (i > 0)
				state = nextState(state, distribution.getNextStateProposer().nextState(random), random.nextDouble());
			samples.add(distribution.drawSubSet(state.getBaseObject()));
			DebugPrinter.println(this, "step " + i + ", sample " + samples.get(i));
		}
		report(fileName, samples, drawDistribution, false);
	}

	public void testSeparateNoLog(int numberOfSamples) {
		for (int i = 0; i < numberOfSamples && !stopped; i++)
			sample();
	}

	public void runIndependentTrials(String fileName, int numberOfSamples) {
		testSeparate(fileName, numberOfSamples, false);
	}

	public void runIndependentTrials(ResultDataStructure result, int numberOfSamples) {
		for (int i = 0; i < numberOfSamples; i++) {
			PlainItemSet sample = sample();
			if (sample == null)
				return;
			result.add(sample);
		}
	}

	/**
	 * Writes each sample as a line of space-separated item ids, then compares and draws them if
	 * asked.
	 */
	private void report(String fileName, List<PlainItemSet> samples, boolean drawDistribution, boolean testDistribution) {
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
			for (PlainItemSet sample : samples) {
				StringBuilder line = new StringBuilder();
				for (PlainItem item : sample)
					line.append(line.length() == 0 ? "" : " ").append(item.getId());
				writer.write(line.append('\n').toString());
			}
			writer.close();
			if (!drawDistribution && !testDistribution)
				return;
			DistributionSamplesMap map = new DistributionSamplesMap(this.testDistribution.getDistributionTester(), samples.size());
			for (PlainItemSet sample : samples)
				map.incrementSampleOccurence(sample);
			map.testSamplesAgainstDistribution(this.testDistribution);
			if (drawDistribution)
				map.drawDistribution(File.createTempFile(new File(fileName).getName(), ".txt").getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Samples d by the codes of the distribution mains: proposer 1 uniform sparse, 2 uniform
	 * full, 3 size based; chain 1 Metropolis, 2 Metropolis-Hastings (also for the size based
	 * proposer, which is not symmetric); approximation 1 a new chain per sample, 2 one chain;
	 * verbose 2 prints debug output.
	 */
	public static void runCouplingFromThePast(String output, int numberOfSamples, StateSpaceSamplingDistribution d, int nextStateProposer, int chainMethod, int approximation, int verbose) {
		DebugPrinter.verbose = verbose == 2;
		if (d instanceof LabeledSquaredDistribution)
			d.setNextStateProposer(nextStateProposer == 3 ? new WeightBasedLabeledNextStateProposer() : new UniformLabeledNextStateProposer());
		else
			d.setNextStateProposer(nextStateProposer == 3 ? new WeightBasedNextStateProposer() : new UniformNextStateProposer(nextStateProposer == 1));
		InterruptiblePerfectSamplingAlgorithm algorithm = chainMethod == 2 || !d.getNextStateProposer().isUniform() ? new MetropolisHastingsAlgorithm(d) : new MetropolisAlgorithm(d);
		CouplingFromThePast cftp = new CouplingFromThePast(algorithm, new DoublingBlockSizeComputer(), d);
		if (approximation == 2)
			cftp.testTogether(output, numberOfSamples, false);
		else
			cftp.testSeparate(output, numberOfSamples, false);
	}
}
