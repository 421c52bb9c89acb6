package gardazo.mikemaina.com.gardazo.fastscroll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import com.futuremind.recyclerviewfastscroll.a.c_2;
import com.futuremind.recyclerviewfastscroll.a.d;
import com.futuremind.recyclerviewfastscroll.a.e;

public class IndicatorViews extends c_2 {
    private View handle;
    private View bubble;
    private View bubbleLayout;

    @Override
    public View a(ViewGroup parent) {
        // The handle is a plain square view sized from custom_handle_size. It stays invisible
        // until its animator shows it.
        handle = new View(e());

        final int size = e().getResources().getDimensionPixelSize(R.dimen.custom_handle_size);

        handle.setLayoutParams(new ViewGroup.LayoutParams(size, size));
       handle.setBackgroundResource(R.drawable.s7);

        handle.setVisibility(View.INVISIBLE);

        return handle;
    }


    @Override
    public TextView a() {
        // The view with id te in the bubble layout must be a TextView, or this cast throws.
        return (TextView) bubble;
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

        bubbleLayout = LayoutInflater.from(e())
                .inflate(R.layout.bubble, parent, false);

                bubble = bubbleLayout.findViewById(R.id.te);

        // The bubble stays hidden until its animator shows it.
        bubbleLayout.setVisibility(View.INVISIBLE);

        f().a(new com.futuremind.recyclerviewfastscroll.b_2.a_2() {
            @Override
            public void a(float position) {

            }


        });

        return bubbleLayout;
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
        return new com.futuremind.recyclerviewfastscroll.a.a_2(new e.b_2(bubbleLayout)
                .a(0)
                .a());
    }
}
