/*
 * An Application subclass that starts the shared services once per process and exposes them
 * through static fields. onCreate records the instance and opens the captions_user preferences. It
 * then builds UserTokenManager and billing and starts loading the first rewarded ad. The client
 * token for MyHttpUtils lives only in memory here, so it is lost when the process ends.
 */
package com.prilelix.myeditlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.prilelix.myeditlibrary.beanbean.AppInfoData;
import com.prilelix.myeditlibrary.beanbean.InfoEntity;
import com.prilelix.myeditlibrary.beanbean.TokenEntity;
import com.prilelix.myeditlibrary.httpbase.UserTokenManager;
import com.prilelix.myeditlibrary.paypay.MyBillingImpl;

/** The Application of both halves: shared state, billing and the rewarded ad. */
public class Suppt extends Application {
    /** Google's sample rewarded ad unit. */
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Set in onCreate, and null until then, so getInstance returns null if called before the
     * Application is created.
     */
    public static Suppt instance;
    /** The captions half's user: "userid", "account", "goldcount". */
    public static SharedPreferences sp;
    public static InfoEntity infoEntity;
    public static AppInfoData appInfoBean;
    public static MyBillingImpl myBilling;
    public static RewardedAd rewardedAd;
    /** -1 while an ad loads; else the code of the last load error. */
    public static int adsErrorCode = -1;
    /** No push SDK: no registration id. */
    public static String RegistrationID = "";
    private TokenEntity token;

    public static Suppt getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything the next lines start can already reach getInstance.
        instance = this;
        sp = getSharedPreferences("captions_user", MODE_PRIVATE);
        new UserTokenManager();
        myBilling = new MyBillingImpl();
        myBilling.initialize(this);
        reInitAds();
    }

    /** Loads a new rewarded ad (one ad can be shown once). */
    public void reInitAds() {
        // Reset before each load, so an error code from the previous ad does not linger.
        adsErrorCode = -1;
        rewardedAd = new RewardedAd(this, AD_UNIT_ID);
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Only a failure changes the code, so after a successful load adsErrorCode stays
                // at -1.
                adsErrorCode = adError.getCode();
            }
        });
    }

    /** Keeps the captions client token, which MyHttpUtils sends. */
    public void saveToken(TokenEntity entity) {
        // Held in memory only, and null until the first save; while it is null, MyHttpUtils sends
        // no Authorization header.
        token = entity;
    }

    public TokenEntity getToken() {
        return token;
    }

    /** Buys productId for the logged-in captions user. */
    public void goumai(Activity activity, String productId) {
        // Passes the stored "userid", or an empty string when none is stored, and an empty final
        // argument.
        myBilling.billingFlow(activity, productId, sp.getString("userid", ""), "");
    }

    /** Logs the library user out. */
    public static void LogOut() {
        // Acts only through UserTokenManager; sp and the captions token held here are left as they
        // are.
        UserTokenManager.getInstance().clearToken();
    }
}
