// Stand-in for the unserved Google Mobile Ads MobileAds: there is no ad service to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public static void a(Context context) {
    }
}
