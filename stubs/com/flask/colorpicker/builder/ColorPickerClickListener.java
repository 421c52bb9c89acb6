// Stand-in for the unserved QuadFlask colour picker: hears the colour confirmed with the dialog's button.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
