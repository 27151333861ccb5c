/*
 * An unchecked exception whose constructors pass the message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package unnamed;

public class SdkException extends RuntimeException {
    public SdkException() {
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
