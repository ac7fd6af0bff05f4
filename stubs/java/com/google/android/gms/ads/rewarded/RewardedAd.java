// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written for this project.
// It is not the real library: it holds only the members this project's code calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * A rewarded ad with no ad network behind it. No ad ever loads: loadAd reports
 * onRewardedAdFailedToLoad with code 3 ("no fill"). Only a test's own call changes that:
 * after RewardedAd.setAdsAvailableForTest(true), loads report onRewardedAdLoaded and the ad can be
 * shown once. The answer of a load is decided when it is delivered, so the hook also covers a
 * load that was started but not yet delivered.
 * <p>
 * Callbacks are posted to the main Looper.
 */
public class RewardedAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final int ERROR_CODE_NOT_READY = 1;

    private static volatile boolean adsAvailableForTest = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded = false;

    /**
     * Both arguments are ignored here; the real ad loads for the given ad unit.
     */
    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adsAvailableForTest) {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                } else {
                    loaded = false;
                    callback.onRewardedAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL));
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once: opened, reward earned, closed. A second show fails. */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRewardedAdFailedToShow(new AdError(ERROR_CODE_NOT_READY));
                }
            });
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
                // The reward carries no type or amount here, unlike the real RewardItem.
                callback.onUserEarnedReward(new EarnedReward());
                callback.onRewardedAdClosed();
            }
        });
    }

    private static class EarnedReward implements RewardItem {
    }

    // ---- Test hook: only tests call this. ----

    /** true: loads succeed from now on (including ones not yet delivered); false: back to no fill. */
    public static void setAdsAvailableForTest(boolean available) {
        adsAvailableForTest = available;
    }
}
