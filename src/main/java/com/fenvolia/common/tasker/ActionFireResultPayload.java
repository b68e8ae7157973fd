/*
 * Adds to an action result a payload of any type, set at construction and read back through
 * getPayload.
 */
package com.fenvolia.common.tasker;

public class ActionFireResultPayload<T> extends ActionFireResult {
    private T payload;

    public ActionFireResultPayload(Boolean success, String errorCode, String errorMessage, T payload) {
        super(success, errorCode, errorMessage);
        this.payload = payload;
    }

    public T getPayload() {
        return payload;
    }
}
