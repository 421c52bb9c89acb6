// Stand-in for the unserved recyclerviewfastscroll library: its view helper.
package com.futuremind.recyclerviewfastscroll;

import android.graphics.drawable.Drawable;
import android.view.View;

public class Utils {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
