// Stand-in for the unserved QuadFlask colour picker: hears each colour picked in the grid.
package com.b.a;

public interface d {
    void a(int selectedColor);
}
