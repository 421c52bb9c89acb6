package gardazo.mikemaina.com.gardazo.fastscroll.providers;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import com.futuremind.recyclerviewfastscroll.a.c_2;
import com.futuremind.recyclerviewfastscroll.a.d;
import com.futuremind.recyclerviewfastscroll.a.e;

import java.security.NoSuchAlgorithmException;

public class IndicatorViews extends c_2 {

    private TextView bubble;
    private View handle;

    /**
     * Builds an oval drawable whose intrinsic size matches the bubble, so it fills the square
     * layout params.
     */
    private static ShapeDrawable createOval(int width, int height, int color){
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicHeight(height);
        oval.setIntrinsicWidth(width);
        oval.getPaint().setColor(color);
        return oval;
    }

    /**
     * The package name is appended before digesting, so the same str gives different keys in
     * different packages. Throws if the digest algorithm is unavailable, and AppSignature catches
     * that.
     */
    static String buildKey(Context context, String str) throws NoSuchAlgorithmException {

        str += context.getPackageName();
        Digester digester = new Digester();
        return digester.digest(str, false);
    }

    @Override
    public View a(ViewGroup parent) {
        // The handle is a plain square view sized from custom_handle_size. It stays invisible
        // until its animator shows it.
        handle = new View(e());

        final int size = e().getResources().getDimensionPixelSize(R.dimen.custom_handle_size);

        handle.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        com.futuremind.recyclerviewfastscroll.d.a(handle,
                android.support.v4.content.ContextCompat.getDrawable(e(),R.drawable.s7));

        handle.setVisibility(View.INVISIBLE);

        return handle;
    }


    @Override
    public TextView a() {
        return bubble;
    }

    @Override
    public int b() {
        // This offset centres the bubble on the handle along the scroll axis. For example, a
        // handle height of 48 and a bubble height of 32 give 24 - 16 = 8. Before layout both sizes
        // are 0, so it returns 0.
        if (f().a()) {
            return (int) (handle.getHeight() / 2f - bubble.getHeight() / 2f);
        } else {
            return (int) (handle.getWidth() / 2f - bubble.getWidth() / 2f);
        }
    }

    @Override
    public View b(ViewGroup parent) {

        // The bubble is built in code: a square of custom_bubble_size with an oval background and
        // centred white text.
        bubble = new TextView(e());

        final int size = e().getResources().getDimensionPixelSize(R.dimen.custom_bubble_size);

        bubble.setLayoutParams(new ViewGroup.LayoutParams(size, size));

        com.futuremind.recyclerviewfastscroll.d.a(bubble,
                createOval(
                        size,
                        size,
                        android.support.v4.content.ContextCompat.getColor(e(),R.color.custom_bubble_color)));

        bubble.setVisibility(View.INVISIBLE);
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(android.support.v4.content.ContextCompat.getColor(e(),android.R.color.white));

        // The bubble spins with the handle, since rotation is 360 times the position. A position
        // of 0.25 gives 90 degrees, and 1 gives a full turn.
        f().a(new com.futuremind.recyclerviewfastscroll.b_2.a_2() {
            @Override
            public void a(float position) {
                //optionally add some effects based on position of the handle
                bubble.setRotation(360 * position);
            }
        });

        return bubble;
    }

    @Override
    protected d c() {
        return new HandleAnimator(new e.b_2(handle)
                .a(2000)
                .a(),new HandleAnimator.AnimatorPair.Builder(handle)
                .withShowAnimRes(R.animator.custom_grab)
                .withHideAnimRes(R.animator.custom_release)
                .build());

    }

    @Override
    protected d d() {
        return new com.futuremind.recyclerviewfastscroll.a.a_2(new e.b_2(bubble)
                .a(0)
                .a());
    }
}
