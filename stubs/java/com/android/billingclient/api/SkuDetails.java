// Stand-in for the Google Play Billing library (com.android.billingclient.api), written for this
// project. It is not the real library: it holds only the members this project's code calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one product, read from a JSON object. The stand-in reads the product id from the
 * "productId" key and the product type from "type" (BillingClient.SkuType.INAPP when missing).
 * Only tests make these (see BillingClient.addSkuDetailsForTest).
 */
public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    String getType() {
        return json.optString("type", BillingClient.SkuType.INAPP);
    }
}
