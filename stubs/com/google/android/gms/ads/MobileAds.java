// Stand-in for the Google Mobile Ads MobileAds: there is no ad service to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
