// Stand-in for the unserved recyclerviewfastscroll library: follows the RecyclerView's scroll for the scroller.
package com.futuremind.recyclerviewfastscroll;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /** Hears the handle's place, from 0 (top) to 1 (bottom). */
    public interface ScrollerListener {
        void onScroll(float position);
    }

    final List<ScrollerListener> listeners = new ArrayList<>();
    private final FastScroller scroller;
    private int lastState = RecyclerView.SCROLL_STATE_IDLE;

    RecyclerViewScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (lastState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE) {
            scroller.dispatch(2);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && lastState != RecyclerView.SCROLL_STATE_IDLE) {
            scroller.dispatch(3);
        }
        lastState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scroller.follow();
    }

    void moved(float position) {
        for (ScrollerListener listener : listeners) listener.onScroll(position);
    }
}
