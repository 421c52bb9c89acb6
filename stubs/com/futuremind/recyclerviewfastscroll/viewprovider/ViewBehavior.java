// Stand-in for the unserved recyclerviewfastscroll library: how a handle or bubble reacts to the scroller.
package com.futuremind.recyclerviewfastscroll.viewprovider;

public interface ViewBehavior {

    /** The handle is grabbed. */
    void onHandleGrabbed();

    /** The handle is released. */
    void onHandleReleased();

    /** The list started scrolling. */
    void onScrollStarted();

    /** The list stopped scrolling. */
    void onScrollFinished();
}
