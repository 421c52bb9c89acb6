// Stand-in for the unserved recyclerviewfastscroll library: the base that provides the scroller's handle and bubble.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public abstract class ScrollerViewProvider {

    private FastScroller scroller;
    private ViewBehavior handleBehavior, bubbleBehavior;

    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context getContext() {
        return scroller.getContext();
    }

    protected FastScroller getScroller() {
        return scroller;
    }

    /** The handle view. */
    public abstract View provideHandleView(ViewGroup container);

    /** The view inside the bubble that shows the section title. */
    public abstract TextView provideBubbleTextView();

    /** The bubble's offset from the handle along the scroll axis. */
    public abstract int getBubbleOffset();

    /** The bubble view. */
    public abstract View provideBubbleView(ViewGroup container);

    protected abstract ViewBehavior provideHandleBehavior();

    protected abstract ViewBehavior provideBubbleBehavior();

    /** Tells both behaviours of an event: 0 handle grabbed, 1 released, 2 scroll started, 3 scroll finished. */
    public void dispatch(int event) {
        if (handleBehavior == null) {
            handleBehavior = provideHandleBehavior();
            bubbleBehavior = provideBubbleBehavior();
        }
        for (ViewBehavior behavior : new ViewBehavior[]{handleBehavior, bubbleBehavior}) {
            if (behavior == null) continue;
            if (event == 0) behavior.onHandleGrabbed();
            else if (event == 1) behavior.onHandleReleased();
            else if (event == 2) behavior.onScrollStarted();
            else behavior.onScrollFinished();
        }
    }
}
