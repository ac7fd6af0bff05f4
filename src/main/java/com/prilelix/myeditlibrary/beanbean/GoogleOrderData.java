/*
 * The public fields are named after the purchase JSON keys, so Gson fills them by name. Only the
 * last three fields have setters, for values set after parsing.
 */
package com.prilelix.myeditlibrary.beanbean;

/** A Play purchase's JSON (Purchase.getOriginalJson) plus the ids the billing flow was given. */
public class GoogleOrderData {
    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public int purchaseState;
    public String purchaseToken;
    public int quantity;
    /**
     * When the JSON lacks a key, Gson leaves the default, so acknowledged stays false and the
     * numbers stay 0.
     */
    public boolean acknowledged;
    public String developerPayload;
    public String obfuscatedExternalAccountId;
    public String obfuscatedExternalProfileId;

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setObfuscatedExternalAccountId(String obfuscatedExternalAccountId) {
        this.obfuscatedExternalAccountId = obfuscatedExternalAccountId;
    }

    public void setObfuscatedExternalProfileId(String obfuscatedExternalProfileId) {
        this.obfuscatedExternalProfileId = obfuscatedExternalProfileId;
    }
}
