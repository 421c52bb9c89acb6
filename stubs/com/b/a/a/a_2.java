// Stand-in for the unserved QuadFlask colour picker: hears the colour confirmed with the dialog's button.
package com.b.a.a;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
