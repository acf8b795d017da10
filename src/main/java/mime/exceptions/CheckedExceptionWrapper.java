package mime.exceptions;

/**
 * Wraps a checked exception in an unchecked one.
 */
public class CheckedExceptionWrapper extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CheckedExceptionWrapper(Exception e) {
		super(e);
	}
}
