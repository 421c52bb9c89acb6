// Stand-in for the unserved recyclerviewfastscroll library: how a handle or bubble reacts to the scroller.
package com.futuremind.recyclerviewfastscroll.a;

public interface d {

    /** The handle is grabbed. */
    void a();

    /** The handle is released. */
    void b();

    /** The list started scrolling. */
    void c();

    /** The list stopped scrolling. */
    void d();
}
