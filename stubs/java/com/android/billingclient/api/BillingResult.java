// Stand-in for the Google Play Billing library (com.android.billingclient.api), written for this
// project. It is not the real library: it holds only the members this project's code calls.
package com.android.billingclient.api;

/** Outcome of a billing call: a response code from BillingClient.BillingResponseCode and a note. */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
