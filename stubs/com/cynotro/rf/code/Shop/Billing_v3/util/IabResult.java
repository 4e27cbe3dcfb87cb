// Stand-in for the Google Play billing helper's IabResult (not served): the response code and
// message of one billing call.
package com.cynotro.rf.code.Shop.Billing_v3.util;

public class IabResult {
    private final int response;
    private final String message;

    /**
     * The message is kept as given; the real IabResult appends the response's description to it.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
