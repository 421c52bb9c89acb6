// Stand-in for the unserved Google Mobile Ads InterstitialAd: an interstitial that no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {

    private a_2 listener;

    public g(Context context) {
    }

    /** The ad unit id; there is no ad service to send it to. */
    public void a(String adUnitId) {
    }

    /** Loads nothing: the listener hears a no-fill failure. */
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(3);
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows nothing, as no ad is loaded. */
    public void b() {
    }
}
