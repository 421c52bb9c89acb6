// Stand-in for the Google Mobile Ads AdListener: hears whether an ad loaded or failed.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad loaded. */
    public void onAdLoaded() {
    }

    /** No ad loaded. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
