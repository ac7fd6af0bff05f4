// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written for this project.
// It is not the real library: it holds only the members this project's code calls.
package com.google.android.gms.ads;

/** The error handed to RewardedAdLoadCallback.onRewardedAdFailedToLoad. */
public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
