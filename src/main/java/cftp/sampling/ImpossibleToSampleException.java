package cftp.sampling;

/**
 * Thrown when a distribution has no pattern with positive weight.
 */
public class ImpossibleToSampleException extends Exception {

	private static final long serialVersionUID = 1L;

	public ImpossibleToSampleException(String message) {
		super(message);
	}
}
