// Stand-in for the unserved Google Mobile Ads AdRequest: an empty ad request.
package com.google.android.gms.ads;

public class c_2 {

    c_2() {
    }

    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
