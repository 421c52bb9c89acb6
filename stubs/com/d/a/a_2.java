// Stand-in for the unserved QuickActionView library: one action offered on a long press.
package com.d.a;

import android.view.MenuItem;

public class a_2 {

    private final MenuItem item;

    a_2(MenuItem item) {
        this.item = item;
    }

    /** The action's title. */
    public CharSequence b() {
        return item.getTitle();
    }
}
