// Stand-in for the unserved TastyToast library: a toast whose background colour tells its type.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_SHORT = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    public static Toast makeText(Context context, String text, int length, int type) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 16, 32, 16);
        view.setBackgroundColor(colorOf(type));
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(length);
        toast.show();
        return toast;
    }

    /**
     * Only a background colour marks the type, whereas TastyToast itself shows an animated icon
     * for each type.
     */
    private static int colorOf(int type) {
        switch (type) {
            case SUCCESS: return Color.rgb(46, 125, 50);
            case ERROR: return Color.rgb(198, 40, 40);
            case INFO: return Color.rgb(21, 101, 192);
            default: return Color.DKGRAY;
        }
    }
}
