// Stand-in for the unserved Google Mobile Ads AdListener: hears whether an ad loaded or failed.
package com.google.android.gms.ads;

public abstract class a_2 {

    /** An ad loaded. */
    public void a() {
    }

    /** No ad loaded. */
    public void a(int errorCode) {
    }
}
