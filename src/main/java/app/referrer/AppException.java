package app.referrer;

import K3.Intrinsics;

public class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
        // Fails on a null message. It runs after super, since super must come first.
        Intrinsics.f(message, "message");
    }
}
