package com.fenvolia.common.billing;

/**
 * The outcome of a purchase: code 0 is a success, any other code an error with its message.
 */
public class PurchaseResult {
    private final int code;
    private final String message;

    public PurchaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }
}
