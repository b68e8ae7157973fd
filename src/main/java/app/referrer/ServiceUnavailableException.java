/*
 * AppException with a fixed message, emitted for the referrer service's SERVICE_UNAVAILABLE
 * response.
 */
package app.referrer;

public final class ServiceUnavailableException extends AppException {
    public ServiceUnavailableException() {
        super("Service unavailable");
    }
}
