// Stand-in for the Google Play Billing library (com.android.billingclient.api), written for this
// project. It is not the real library: it holds only the members this project's code calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One purchase, read from its JSON text as handed to the constructor. The stand-in reads these
 * keys (any of them may be missing):
 * <ul>
 * <li>"productId": the product bought;</li>
 * <li>"purchaseToken": the token used to acknowledge or consume it;</li>
 * <li>"purchaseState": 0 (or missing) is purchased, 2 or 4 is pending, anything else unknown;</li>
 * <li>"acknowledged": true once acknowledged (false when missing);</li>
 * <li>"obfuscatedAccountId", "obfuscatedProfileId": the ids given to the billing flow;</li>
 * <li>"developerPayload".</li>
 * </ul>
 * Missing strings read as "".
 */
public class Purchase {
    /**
     * equals is not overridden here, so list lookups such as indexOf and remove match by identity;
     * the real Purchase compares JSON and signature.
     */
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        int state = json.optInt("purchaseState", 0);
        if (state == 0) {
            return PurchaseState.PURCHASED;
        }
        if (state == 2 || state == 4) {
            return PurchaseState.PENDING;
        }
        return PurchaseState.UNSPECIFIED_STATE;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    /** Never null; an id not given at purchase time reads as "". */
    public AccountIdentifiers getAccountIdentifiers() {
        // With neither id present this still returns an object of two empty strings, whereas the
        // real library returns null.
        return new AccountIdentifiers(json.optString("obfuscatedAccountId"),
                json.optString("obfuscatedProfileId"));
    }

    String getProductId() {
        return json.optString("productId");
    }

    /** The same purchase, marked acknowledged. */
    Purchase acknowledgedCopy() {
        try {
            JSONObject copy = new JSONObject(originalJson);
            copy.put("acknowledged", true);
            return new Purchase(copy.toString(), signature);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        /** Null when the query failed (for example before the connection is set up). */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
