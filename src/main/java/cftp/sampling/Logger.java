package cftp.sampling;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records, per sample of a coupling from the past, how many time steps it looked back.
 */
public class Logger {

	/**
	 * The number of samples drawn so far.
	 */
	public volatile int timeStepCounter = 0;

	private final List<Double> timeSteps;

	public Logger(StateSpaceSamplingDistribution distribution, PrintStream out, int numberOfSamples) {
		this.timeSteps = new ArrayList<Double>(numberOfSamples);
	}

	public synchronized void log(int timeSteps) {
		this.timeSteps.add((double) timeSteps);
		timeStepCounter++;
	}

	public synchronized double getAverageNumberOfTimeSteps() {
		double sum = 0;
		for (double timeStep : timeSteps)
			sum += timeStep;
		return sum / timeSteps.size();
	}

	public synchronized List<Double> getTimeSteps() {
		return new ArrayList<Double>(timeSteps);
	}
}
