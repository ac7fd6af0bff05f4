// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written for this project.
// It is not the real library: it holds only the members this project's code calls.
package com.google.android.gms.ads.rewarded;

/** The reward a user earned by watching an ad. The project reads nothing from it. */
public interface RewardItem {
}
