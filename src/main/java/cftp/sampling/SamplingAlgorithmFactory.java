/*
 * Factories that build a perfect sampling algorithm for a given state-space distribution, so that
 * callers can choose the algorithm without naming its class. Each nested factory creates its
 * matching algorithm around the distribution it is passed.
 */
package cftp.sampling;

import cftp.sampling.distribution.StateSpaceProbabilityDistribution;

public interface SamplingAlgorithmFactory {

	public InterruptiblePerfectSamplingAlgorithm createAlgorithm(StateSpaceProbabilityDistribution distribution);
	
	public class MetropolisHastingsFactory implements SamplingAlgorithmFactory {

		@Override
		public InterruptiblePerfectSamplingAlgorithm createAlgorithm(StateSpaceProbabilityDistribution distribution) {			
			return new MetropolisHastingsAlgorithm(distribution);
		}

	}

	public class MetropolisFactory implements SamplingAlgorithmFactory {

		@Override
		public InterruptiblePerfectSamplingAlgorithm createAlgorithm(StateSpaceProbabilityDistribution distribution) {
			return new MetropolisAlgorithm(distribution);
		}
	}

}
