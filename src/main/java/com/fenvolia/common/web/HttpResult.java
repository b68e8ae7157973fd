package com.fenvolia.common.web;

/**
 * The body of an HTTP answer (null when none came back), with whether the request succeeded and
 * how many retries it took.
 */
public class HttpResult {
    private final String result;
    private boolean success = true;
    private int retries;

    public HttpResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public HttpResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
