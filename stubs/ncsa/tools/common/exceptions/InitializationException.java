package ncsa.tools.common.exceptions;

/*
 * Stand-in for the exception of this name in the maker's shared common code, which no registry
 * serves; it holds only the constructors that this library calls.
 */

/**
 * Thrown when a map or repository cannot be loaded from its source
 */
public class InitializationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InitializationException(Throwable cause) {
		super(cause);
	}

	public InitializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
