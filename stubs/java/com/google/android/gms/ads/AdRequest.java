// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written for this project.
// It is not the real library: it holds only the members this project's code calls.
package com.google.android.gms.ads;

/** An ad request. The stand-in request carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
