package exceptions;

/**
 * A dialog or picker that was dismissed. Error handlers stay silent on it.
 */
public class CancelException extends RuntimeException {
    public CancelException() {
        super("Cancelled");
    }

    public CancelException(String message) {
        super(message);
    }
}
