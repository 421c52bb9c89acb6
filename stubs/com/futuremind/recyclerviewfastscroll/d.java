// Stand-in for the unserved recyclerviewfastscroll library: its view helper.
package com.futuremind.recyclerviewfastscroll;

import android.graphics.drawable.Drawable;
import android.view.View;

public class d {

    public static void a(View view, Drawable background) {
        view.setBackground(background);
    }
}
