/*
 * Wraps the Play Billing client for one-time in-app products: it connects, loads product details,
 * launches purchases and settles each purchase. Callers must call initialize first, since every
 * other method uses the client it builds. billingFlow works only after the asynchronous details
 * query has filled mSkuDetailsList. Every purchase, whether found by queryPurchases or delivered
 * to onPurchasesUpdated, takes the same path: it is acknowledged if needed. Then, if it carries an
 * account id, verPayment sends it to the server and consumes it only after an accepted reply;
 * otherwise it is consumed at once.
 */
package com.prilelix.myeditlibrary.paypay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.prilelix.myeditlibrary.Suppt;
import com.prilelix.myeditlibrary.apiapi.URLHelper;
import com.prilelix.myeditlibrary.beanbean.BaseData;
import com.prilelix.myeditlibrary.beanbean.GoogleOrderData;
import com.prilelix.myeditlibrary.httpbase.UserTokenManager;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own purchase, consume and acknowledge listener, so the results of launchBillingFlow,
 * consumePurchase and acknowledgement come back to the methods below.
 */
public class MyBillingImpl implements PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    private BillingClient billingClient;
    /**
     * Null until the first details query answers, and billingFlow treats null as not ready; each
     * answer replaces the list without checking the response code.
     */
    private List<SkuDetails> mSkuDetailsList;


    /**
     * Starts up BillingClient setup process; reconnects when the service disconnects.
     */
    public void initialize(final Context context) {
        // enablePendingPurchases must be set before build, and registering this as the listener
        // routes new purchases to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Both queries need a connected client, so they run only after a successful
                    // setup.
                    querySkuDetails();
                    queryPurchases();
                } else {
                    billingResult.getResponseCode();
                    billingResult.getDebugMessage();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects by rebuilding: a fresh client replaces billingClient and a new
                // connection starts with the same context.
                initialize(context);
            }
        });
    }

    /**
     * Queries the {@link SkuDetails} of all in-app products so that they can be
     * purchased later through {@link #billingFlow}.
     */
    public void querySkuDetails() {
        // The product ids are fixed here in three groups of seven; an id not listed never gets
        // details, so billingFlow cannot sell it.
        List<String> skuIdList = new ArrayList<>();
        skuIdList.add("com.storymarkrview.captionslike_0.99");
        skuIdList.add("com.storymarkrview.captionslike_1.99");
        skuIdList.add("com.storymarkrview.captionslike_2.99");
        skuIdList.add("com.storymarkrview.captionslike_4.99");
        skuIdList.add("com.storymarkrview.captionslike_9.99");
        skuIdList.add("com.storymarkrview.captionslike_19.99");
        skuIdList.add("com.storymarkrview.captionslike_49.99");

        skuIdList.add("com.storymarkrview.captionslike_follower_0.99");
        skuIdList.add("com.storymarkrview.captionslike_follower_1.99");
        skuIdList.add("com.storymarkrview.captionslike_follower_2.99");
        skuIdList.add("com.storymarkrview.captionslike_follower_4.99");
        skuIdList.add("com.storymarkrview.captionslike_follower_9.99");
        skuIdList.add("com.storymarkrview.captionslike_follower_19.99");
        skuIdList.add("com.storymarkrview.captionslike_follower_49.99");

        skuIdList.add("com.storymarkrview.captionslike_like_0.99");
        skuIdList.add("com.storymarkrview.captionslike_like_1.99");
        skuIdList.add("com.storymarkrview.captionslike_like_2.99");
        skuIdList.add("com.storymarkrview.captionslike_like_4.99");
        skuIdList.add("com.storymarkrview.captionslike_like_9.99");
        skuIdList.add("com.storymarkrview.captionslike_like_19.99");
        skuIdList.add("com.storymarkrview.captionslike_like_49.99");


        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(skuIdList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Stored as received, so a later query replaces the earlier list.
                mSkuDetailsList = skuDetailsList;
            }
        });
    }

    /**
     * Query Google Play Billing for existing purchases and process each of them.
     */
    public void queryPurchases() {
        // Synchronous read of the owned in-app purchases, which includes any that have not been
        // consumed yet.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Acknowledgement runs first, whichever branch below the purchase then takes.
            handlePurchase2(purchase);
            // An empty account id skips server verification and consumes at once; a non-empty one
            // becomes the order id in verPayment.
            if (!purchase.getAccountIdentifiers().getObfuscatedAccountId().equals("")) {
                verPayment(purchase);
            } else {
                handlePurchase(purchase);
            }
        }
    }


    /**
     * Opens the Play purchase screen for skuId over activity; the outcome arrives later in
     * onPurchasesUpdated, not here.
     */
    public void billingFlow(Activity activity, String skuId, String obfuscatedAccountId, String obfuscatedProfileId) {
        // Details arrive asynchronously after setup, so a purchase started too early ends here
        // with a message.
        if (mSkuDetailsList == null) {
            Toast.makeText(Suppt.getInstance(), "Sorry, we can't connect with Google Play Payment now. Please contact us at service@support.example if your do need to buy followers / likes / views", Toast.LENGTH_LONG).show();
            return;
        }
        SkuDetails skuDetails = null;
        // There is no break, so if the list held the same id twice the last match wins.
        for (SkuDetails skuDetails1 : mSkuDetailsList) {
            if (skuDetails1.getSku().equals(skuId)) {
                skuDetails = skuDetails1;
            }
        }
        // The account and profile ids are attached so they come back on the Purchase, where
        // verPayment reads them and sends them to the server.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .setObfuscatedProfileId(obfuscatedProfileId)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (purchases != null)) {
            for (Purchase purchase : purchases) {
                // Same steps as in queryPurchases, so a purchase is handled alike whichever path
                // reports it.
                handlePurchase2(purchase);
                if (!purchase.getAccountIdentifiers().getObfuscatedAccountId().equals("")) {
                    verPayment(purchase);
                } else {
                    handlePurchase(purchase);

                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The user cancelled the purchase flow; nothing to do.
        } else {
            // Any other error resynchronizes from the owned purchases, so a purchase whose update
            // failed is still processed.
            queryPurchases();
        }
    }

    /**
     * Acknowledges a purchased item that has not been acknowledged yet.
     *
     * @param purchase the purchase to acknowledge
     */
    void handlePurchase2(Purchase purchase) {
        // Only completed purchases are acknowledged; pending ones are skipped here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // The result goes to onAcknowledgePurchaseResponse on this object.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }
        }
    }

    /**
     * Consumes the purchase so that the product can be bought again.
     *
     * @param purchase the purchase to consume
     */
    void handlePurchase(Purchase purchase) {
        // Consuming also acknowledges the purchase and lets the same product be bought again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                billingResult.getResponseCode();
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Consumes the purchase with the given token; the result goes to
     * {@link #onConsumeResponse(BillingResult, String)}.
     */
    public void consumePurchase(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.consumeAsync(consumeParams, this);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

    }

    /**
     * Payment verification
     */
    public void verPayment(final Purchase purchase) {
        // Starts from Play's original purchase JSON, then overwrites the developer payload and
        // external ids with the account identifiers so the server gets them inside the receipt.
        GoogleOrderData googleOrderData = new Gson().fromJson(purchase.getOriginalJson(), GoogleOrderData.class);
        googleOrderData.setDeveloperPayload(purchase.getAccountIdentifiers().getObfuscatedProfileId());
        googleOrderData.setObfuscatedExternalAccountId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
        googleOrderData.setObfuscatedExternalProfileId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
        // The request carries the user's access token, and the order id sent is the account id
        // that billingFlow attached.
        OkHttpUtils.post().url(URLHelper.URL_VER_PAY)
                .addHeader("Authorization", UserTokenManager.getInstance().getTokenAccess())
                .addParams("receipt", new Gson().toJson(googleOrderData))//付款包
                .addParams("order_id", purchase.getAccountIdentifiers().getObfuscatedAccountId())//订单号
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("Googlepay", "verPayment onError: " + e);
            }

            @Override
            public void onResponse(String s) {
                Log.e("Googlepay", "verPayment onResponse: " + s);
                BaseData data = new Gson().fromJson(s, BaseData.class);
                // Any of these three codes counts as accepted, and only then is the purchase
                // consumed. Any other code, or a network error in onError, leaves it unconsumed,
                // so the next queryPurchases returns it and it is sent again.
                if (data.status_code == 200 || data.status_code == 400002 || data.status_code == 0) {
                    //判斷成功，刷新資訊
                    handlePurchase(purchase);
                    // The home activity may not exist at this point, so it is checked before
                    // refreshing.
                    if (InsHomeActivity.getInstance() != null) {
                        InsHomeActivity.getInstance().refreshUserInfo();
                    }
                }
            }
        });
    }
}
