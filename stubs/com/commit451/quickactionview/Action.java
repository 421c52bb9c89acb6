// Stand-in for the unserved QuickActionView library: one action offered on a long press.
package com.commit451.quickactionview;

import android.view.MenuItem;

public class Action {

    private final MenuItem item;

    Action(MenuItem item) {
        this.item = item;
    }

    /** The action's title. */
    public CharSequence getTitle() {
        return item.getTitle();
    }
}
