// Stand-in for the unserved recyclerviewfastscroll library: follows the RecyclerView's scroll for the scroller.
package com.futuremind.recyclerviewfastscroll;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends RecyclerView.OnScrollListener {

    /** Hears the handle's place, from 0 (top) to 1 (bottom). */
    public interface a_2 {
        void a(float position);
    }

    final List<a_2> listeners = new ArrayList<>();
    private final FastScroller scroller;
    private int lastState = RecyclerView.SCROLL_STATE_IDLE;

    b_2(FastScroller scroller) {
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
        for (a_2 listener : listeners) listener.a(position);
    }
}
