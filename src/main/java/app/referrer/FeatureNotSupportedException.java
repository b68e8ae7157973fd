/*
 * AppException with a fixed message, emitted when the referrer service reports
 * FEATURE_NOT_SUPPORTED.
 */
package app.referrer;

public final class FeatureNotSupportedException extends AppException {
    public FeatureNotSupportedException() {
        super("Feature Not Supported");
    }
}
