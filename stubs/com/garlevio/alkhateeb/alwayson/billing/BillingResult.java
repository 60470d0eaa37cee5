package com.garlevio.alkhateeb.alwayson.billing;

/**
 * Stand-in for Play billing's result: a response code, 0 on success, and its message.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == LicenseChecker.RESULT_OK;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
