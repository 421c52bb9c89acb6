// Stand-in for the unserved recyclerviewfastscroll library: the base that provides the scroller's handle and bubble.
package com.futuremind.recyclerviewfastscroll.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public abstract class c_2 {

    private FastScroller scroller;
    private d handleBehavior, bubbleBehavior;

    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context e() {
        return scroller.getContext();
    }

    protected FastScroller f() {
        return scroller;
    }

    /** The handle view. */
    public abstract View a(ViewGroup container);

    /** The view inside the bubble that shows the section title. */
    public abstract TextView a();

    /** The bubble's offset from the handle along the scroll axis. */
    public abstract int b();

    /** The bubble view. */
    public abstract View b(ViewGroup container);

    protected abstract d c();

    protected abstract d d();

    /** Tells both behaviours of an event: 0 handle grabbed, 1 released, 2 scroll started, 3 scroll finished. */
    public void dispatch(int event) {
        if (handleBehavior == null) {
            handleBehavior = c();
            bubbleBehavior = d();
        }
        for (d behavior : new d[]{handleBehavior, bubbleBehavior}) {
            if (behavior == null) continue;
            if (event == 0) behavior.a();
            else if (event == 1) behavior.b();
            else if (event == 2) behavior.c();
            else behavior.d();
        }
    }
}
