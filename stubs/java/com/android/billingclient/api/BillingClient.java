// Stand-in for the Google Play Billing library (com.android.billingclient.api), written for this
// project. It is not the real library: it holds only the members this project's code calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A billing client with no Play Store behind it. It answers "unpaid":
 * <ul>
 * <li>startConnection reports OK;</li>
 * <li>querySkuDetailsAsync finds no product details: it answers ITEM_UNAVAILABLE with a null list,
 * so the app never gets a product list;</li>
 * <li>queryPurchases finds no purchases.</li>
 * </ul>
 * Only a test's own call changes that, through the static hooks at the end of this class
 * (addSkuDetailsForTest, addPurchaseForTest, getPurchasesForTest, resetForTest). The products and
 * purchases they hold stand for the device's Play account, shared by every client.
 * <p>
 * With a product a test added, launchBillingFlow completes the purchase at once (no payment
 * screen): the new purchase is owned, unacknowledged, and handed to the PurchasesUpdatedListener.
 * acknowledgePurchase marks an owned purchase acknowledged; consumeAsync removes it.
 * <p>
 * All listeners are called later on the main thread (posted to the main Looper), never from
 * inside the call that started them.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static final Object LOCK = new Object();
    private static final List<SkuDetails> availableSkuDetails = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int orderCounter = 0;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; the real builder needs it to reach the Play Store.
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /** Accepted for the app's sake; the stand-in never makes pending purchases itself. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // Only the listener is checked here; the real build also throws
            // IllegalArgumentException when enablePendingPurchases was not called.
            if (listener == null) {
                throw new IllegalArgumentException("A PurchasesUpdatedListener must be set.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Setup always succeeds here and onBillingServiceDisconnected is never called; the
                // real client can fail setup or lose its connection later.
                connected = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onSkuDetailsResponse(disconnected(), null);
                    return;
                }
                List<SkuDetails> found = new ArrayList<>();
                synchronized (LOCK) {
                    for (SkuDetails details : availableSkuDetails) {
                        boolean typeMatches = params.getSkuType() == null
                                || params.getSkuType().equals(details.getType());
                        if (typeMatches && params.getSkusList().contains(details.getSku())) {
                            found.add(details);
                        }
                    }
                }
                if (found.isEmpty()) {
                    listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE,
                            "The stand-in billing service has no product details."), null);
                } else {
                    listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
                }
            }
        });
    }

    /** Answers at once. Before the connection is set up the list is null. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(null);
        }
        synchronized (LOCK) {
            // skuType is ignored: every owned purchase is returned, while the real client returns
            // only purchases of the asked type.
            return new Purchase.PurchasesResult(new ArrayList<>(ownedPurchases));
        }
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        SkuDetails skuDetails = params.getSkuDetails();
        if (skuDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR,
                    "No product details were given to the billing flow.");
        }
        final BillingResult result;
        final List<Purchase> updated;
        synchronized (LOCK) {
            if (findByProductId(skuDetails.getSku()) != null) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED,
                        "The product is owned and not consumed yet.");
                updated = null;
            } else {
                Purchase purchase = newPurchase(activity.getPackageName(), skuDetails.getSku(),
                        params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
                ownedPurchases.add(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
                updated = Collections.singletonList(purchase);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, updated);
            }
        });
        return result;
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onAcknowledgePurchaseResponse(disconnected());
                    return;
                }
                BillingResult result;
                synchronized (LOCK) {
                    Purchase purchase = findByToken(params.getPurchaseToken());
                    if (purchase == null) {
                        result = notOwned();
                    } else {
                        ownedPurchases.set(ownedPurchases.indexOf(purchase), purchase.acknowledgedCopy());
                        result = new BillingResult(BillingResponseCode.OK, "");
                    }
                }
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String token = params.getPurchaseToken();
                if (!connected) {
                    listener.onConsumeResponse(disconnected(), token);
                    return;
                }
                BillingResult result;
                synchronized (LOCK) {
                    Purchase purchase = findByToken(token);
                    if (purchase == null) {
                        result = notOwned();
                    } else {
                        ownedPurchases.remove(purchase);
                        result = new BillingResult(BillingResponseCode.OK, "");
                    }
                }
                listener.onConsumeResponse(result, token);
            }
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
                "startConnection has not finished.");
    }

    private static BillingResult notOwned() {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
    }

    // Callers hold LOCK.
    private static Purchase findByToken(String token) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    // Callers hold LOCK.
    private static Purchase findByProductId(String productId) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getProductId().equals(productId)) {
                return purchase;
            }
        }
        return null;
    }

    // Callers hold LOCK.
    private static Purchase newPurchase(String packageName, String productId,
                                        String obfuscatedAccountId, String obfuscatedProfileId) {
        orderCounter++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "STANDIN." + orderCounter);
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            if (obfuscatedProfileId != null) {
                json.put("obfuscatedProfileId", obfuscatedProfileId);
            }
            // The signature is empty here; purchases from the real library carry Google Play's
            // signature of the JSON.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Test hooks: only tests call these. ----

    /** Makes a product available: querySkuDetailsAsync returns it when its id is asked for. */
    public static void addSkuDetailsForTest(SkuDetails skuDetails) {
        synchronized (LOCK) {
            availableSkuDetails.add(skuDetails);
        }
    }

    /** Adds an owned purchase: queryPurchases returns it until it is consumed. */
    public static void addPurchaseForTest(Purchase purchase) {
        synchronized (LOCK) {
            ownedPurchases.add(purchase);
        }
    }

    /** The purchases owned now (acknowledged ones as marked, consumed ones gone). */
    public static List<Purchase> getPurchasesForTest() {
        synchronized (LOCK) {
            return new ArrayList<>(ownedPurchases);
        }
    }

    /** Back to "unpaid": no products, no purchases. */
    public static void resetForTest() {
        synchronized (LOCK) {
            availableSkuDetails.clear();
            ownedPurchases.clear();
        }
    }
}
