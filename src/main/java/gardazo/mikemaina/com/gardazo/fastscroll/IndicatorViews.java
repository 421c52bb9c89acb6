/*
 * Supplies the fast scroller with its handle and bubble views and the behaviors that show and hide
 * them. The handle is a square view built in code, and the bubble is inflated from a layout whose
 * inner view serves as the text view. The provide...View methods store the views in fields that
 * getBubbleOffset() and both provide...Behavior methods read later, so those views must exist
 * before these methods run. The handle hides after a 2000 ms delay with grab and release
 * animations, and the bubble hides with no delay.
 */
package gardazo.mikemaina.com.gardazo.fastscroll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;
import com.futuremind.recyclerviewfastscroll.viewprovider.ViewBehavior;
import com.futuremind.recyclerviewfastscroll.viewprovider.VisibilityAnimationManager;

public class IndicatorViews extends ScrollerViewProvider {
    private View handle;
    private View bubble;
    private View bubbleLayout;

    @Override
    public View provideHandleView(ViewGroup parent) {
        handle = new View(getContext());

        // One dimension sets both width and height, so the handle is square in pixels.
        final int size = getContext().getResources().getDimensionPixelSize(R.dimen.custom_handle_size);

        handle.setLayoutParams(new ViewGroup.LayoutParams(size, size));
       handle.setBackgroundResource(R.drawable.s7);

        // The handle starts hidden, and the HandleAnimator from provideHandleBehavior() reveals
        // it.
        handle.setVisibility(View.INVISIBLE);

        return handle;
    }


    @Override
    public TextView provideBubbleTextView() {
        // The cast assumes that the view with id te in the bubble layout is a TextView; any other
        // type throws ClassCastException.
        return (TextView) bubble;
    }

    @Override
    public int getBubbleOffset() {
        // Centres the bubble on the handle along the scroll axis, using the inner view's size
        // rather than bubbleLayout's. For example, a handle height of 48 and a bubble height of 88
        // give 24 - 44 = -20. The int cast truncates toward zero, so heights of 49 and 88 give
        // -19.5 and then -19.
        if (getScroller().isVertical()) {
            return (int) (handle.getHeight() / 2f - bubble.getHeight() / 2f);
        } else {
            return (int) (handle.getWidth() / 2f - bubble.getWidth() / 2f);
        }
    }

    @Override
    public View provideBubbleView(ViewGroup parent) {

        // With attachToRoot false, the layout is returned unattached, and parent is used only to
        // resolve its layout params.
        bubbleLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.bubble, parent, false);

                bubble = bubbleLayout.findViewById(R.id.te);

        // The outer layout, not the inner text view, is hidden here and later animated by
        // provideBubbleBehavior().
        bubbleLayout.setVisibility(View.INVISIBLE);

        getScroller().addScrollerListener(new com.futuremind.recyclerviewfastscroll.RecyclerViewScrollListener.ScrollerListener() {
            @Override
            public void onScroll(float position) {

            }


        });

        return bubbleLayout;
    }

    @Override
    protected ViewBehavior provideHandleBehavior() {
        return new HandleAnimator(new VisibilityAnimationManager.Builder(handle)
                .withHideDelay(2000)
                .build(),new HandleAnimator.AnimatorPair.Builder(handle)
                .withShowAnimRes(R.animator.custom_grab)
                .withHideAnimRes(R.animator.custom_release)
                .build());

    }

    @Override
    protected ViewBehavior provideBubbleBehavior() {
        // A zero hide delay makes the bubble disappear as soon as its behavior asks it to.
        return new com.futuremind.recyclerviewfastscroll.viewprovider.DefaultBubbleBehavior(new VisibilityAnimationManager.Builder(bubbleLayout)
                .withHideDelay(0)
                .build());
    }
}
