// Stand-in for the unserved QuadFlask colour picker: hears each colour picked in the grid.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
