// Stand-in for the unserved recyclerviewfastscroll library: a handle beside a RecyclerView that follows its scroll and scrolls it when dragged.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

public class FastScroller extends LinearLayout {

    private final RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener(this);
    private RecyclerView recyclerView;
    private ScrollerViewProvider provider;
    private View handle, bubble;
    private TextView bubbleText;
    private boolean dragging;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setViewProvider(ScrollerViewProvider provider) {
        removeAllViews();
        this.provider = provider;
        provider.setFastScroller(this);
        handle = provider.provideHandleView(this);
        bubble = provider.provideBubbleView(this);
        bubbleText = provider.provideBubbleTextView();
        addView(bubble);
        addView(handle);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return drag(event);
            }
        });
    }

    public void setBubbleColor(int color) {
        if (bubble.getBackground() != null) bubble.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** This scroller runs along a vertical list. */
    public boolean isVertical() {
        // This stub always answers true, while the library reports its own orientation, since it
        // can also run along a horizontal list.
        return true;
    }

    public void addScrollerListener(RecyclerViewScrollListener.ScrollerListener listener) {
        scrollListener.listeners.add(listener);
    }

    void dispatch(int event) {
        if (provider != null) provider.dispatch(event);
    }

    /** Puts the handle where the list has scrolled to. */
    void follow() {
        if (handle == null || dragging) return;
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        place(range > 0 ? recyclerView.computeVerticalScrollOffset() / (float) range : 0f);
    }

    private void place(float position) {
        handle.setY(position * (getHeight() - handle.getHeight()));
        float bubbleY = handle.getY() + provider.getBubbleOffset();
        bubble.setY(Math.max(0, Math.min(getHeight() - bubble.getHeight(), bubbleY)));
        scrollListener.moved(position);
    }

    private boolean drag(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            dispatch(0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            dispatch(1);
            return true;
        }
        float track = getHeight() - handle.getHeight();
        float position = track > 0 ? (handle.getY() + event.getY() - handle.getHeight() / 2f) / track : 0f;
        position = Math.max(0f, Math.min(1f, position));
        place(position);
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            int target = Math.round(position * (adapter.getItemCount() - 1));
            recyclerView.scrollToPosition(target);
            if (bubbleText != null && adapter instanceof SectionTitleProvider) {
                bubbleText.setText(((SectionTitleProvider) adapter).getSectionTitle(target));
            }
        }
        return true;
    }
}
