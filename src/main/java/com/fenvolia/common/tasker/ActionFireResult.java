package com.fenvolia.common.tasker;

/**
 * The outcome of a fired action: on failure Tasker gets the error code and message.
 */
public class ActionFireResult {
    public Boolean success;
    public String errorCode;
    public String errorMessage;

    public ActionFireResult(Boolean success) {
        this(success, null, null);
    }

    public ActionFireResult(Boolean success, String errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
