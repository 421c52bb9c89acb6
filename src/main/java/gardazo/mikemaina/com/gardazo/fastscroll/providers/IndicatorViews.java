/*
 * Supplies the fast scroller with a square handle view and a round text bubble, plus the behaviors
 * that show and hide them. Both views are built in code: the handle gets a drawable background,
 * and the bubble gets an oval ShapeDrawable of its own size. The provide...View methods fill the
 * handle and bubble fields, which getBubbleOffset(), the scroll listener and both
 * provide...Behavior methods rely on afterwards. It also holds buildKey(), a static helper that
 * AppSignature uses to digest a string combined with the package name.
 */
package gardazo.mikemaina.com.gardazo.fastscroll.providers;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;
import com.futuremind.recyclerviewfastscroll.viewprovider.ViewBehavior;
import com.futuremind.recyclerviewfastscroll.viewprovider.VisibilityAnimationManager;

import java.security.NoSuchAlgorithmException;

public class IndicatorViews extends ScrollerViewProvider {

    private TextView bubble;
    private View handle;

    /**
     * The intrinsic sizes make the drawable report width x height, and the paint colour fills the
     * oval.
     */
    private static ShapeDrawable createOval(int width, int height, int color){
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicHeight(height);
        oval.setIntrinsicWidth(width);
        oval.getPaint().setColor(color);
        return oval;
    }

    /**
     * The package name is appended to str before digesting, so "abc" in package "x.y" is digested
     * as "abcx.y". The false flag is passed to Digester.digest unchanged, and
     * NoSuchAlgorithmException propagates to the caller.
     */
    static String buildKey(Context context, String str) throws NoSuchAlgorithmException {

        str += context.getPackageName();
        Digester digester = new Digester();
        return digester.digest(str, false);
    }

    @Override
    public View provideHandleView(ViewGroup parent) {
        handle = new View(getContext());

        // A single dimension sets both sides, so the handle is square.
        final int size = getContext().getResources().getDimensionPixelSize(R.dimen.custom_handle_size);

        handle.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        com.futuremind.recyclerviewfastscroll.Utils.setBackground(handle,
                android.support.v4.content.ContextCompat.getDrawable(getContext(),R.drawable.s7));

        // The handle stays hidden until the HandleAnimator from provideHandleBehavior() shows it.
        handle.setVisibility(View.INVISIBLE);

        return handle;
    }


    @Override
    public TextView provideBubbleTextView() {
        return bubble;
    }

    @Override
    public int getBubbleOffset() {
        if (getScroller().isVertical()) {
            // Aligns the centres of the bubble and the handle along the scroll axis. For example,
            // a handle width of 48 and a bubble width of 88 give 24 - 44 = -20, and the int cast
            // truncates -19.5 to -19.
            return (int) (handle.getHeight() / 2f - bubble.getHeight() / 2f);
        } else {
            return (int) (handle.getWidth() / 2f - bubble.getWidth() / 2f);
        }
    }

    @Override
    public View provideBubbleView(ViewGroup parent) {

        bubble = new TextView(getContext());

        // The same size sets both the layout params and the oval, so the oval exactly fills the
        // square bubble.
        final int size = getContext().getResources().getDimensionPixelSize(R.dimen.custom_bubble_size);

        bubble.setLayoutParams(new ViewGroup.LayoutParams(size, size));

        com.futuremind.recyclerviewfastscroll.Utils.setBackground(bubble,
                createOval(
                        size,
                        size,
                        android.support.v4.content.ContextCompat.getColor(getContext(),R.color.custom_bubble_color)));

        bubble.setVisibility(View.INVISIBLE);
        // Centring the text keeps it inside the oval as the bubble rotates.
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(),android.R.color.white));

        // Rotates the bubble in step with the handle's position: 0.25 turns it 90 degrees, and 0.5
        // turns it 180 degrees.
        getScroller().addScrollerListener(new com.futuremind.recyclerviewfastscroll.RecyclerViewScrollListener.ScrollerListener() {
            @Override
            public void onScroll(float position) {
                //optionally add some effects based on position of the handle
                bubble.setRotation(360 * position);
            }
        });

        return bubble;
    }

    @Override
    protected ViewBehavior provideHandleBehavior() {
        // The handle lingers for 2000 ms before hiding, and the custom_grab and custom_release
        // animators play on grab and release.
        return new HandleAnimator(new VisibilityAnimationManager.Builder(handle)
                .withHideDelay(2000)
                .build(),new HandleAnimator.AnimatorPair.Builder(handle)
                .withShowAnimRes(R.animator.custom_grab)
                .withHideAnimRes(R.animator.custom_release)
                .build());

    }

    @Override
    protected ViewBehavior provideBubbleBehavior() {
        // With no hide delay, the bubble vanishes as soon as its behavior asks it to.
        return new com.futuremind.recyclerviewfastscroll.viewprovider.DefaultBubbleBehavior(new VisibilityAnimationManager.Builder(bubble)
                .withHideDelay(0)
                .build());
    }
}
