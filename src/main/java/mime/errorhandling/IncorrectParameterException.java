package mime.errorhandling;

/**
 * Thrown when a parameter does not name a valid option.
 */
public class IncorrectParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	public IncorrectParameterException(String message) {
		super(message);
	}
}
