// Stand-in for the unserved QuadFlask colour picker: builds the dialog that shows the colour grid.
package com.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.b.a.c_2;
import com.b.a.d;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private final Context context;
    private final List<d> listeners = new ArrayList<>();
    private String title, positiveText;
    private a_2 positiveListener;
    private int initialColor, density = 10;
    private boolean alphaSlider;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public b_2 a(String title) {
        this.title = title;
        return this;
    }

    public b_2 a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /** Whether the dialog shows an alpha bar. */
    public b_2 a(boolean alphaSlider) {
        this.alphaSlider = alphaSlider;
        return this;
    }

    public b_2 a(c_2.a_2 wheelType) {
        return this;
    }

    /** The number of hues in each row. */
    public b_2 b(int density) {
        this.density = density;
        return this;
    }

    public b_2 a(d listener) {
        listeners.add(listener);
        return this;
    }

    public b_2 a(String text, a_2 listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AlertDialog a() {
        final c_2 picker = new c_2(context, initialColor, density, alphaSlider, listeners);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int color = picker.color();
                        if (positiveListener != null) positiveListener.a(dialog, color, new Integer[]{color});
                    }
                })
                .create();
    }
}
