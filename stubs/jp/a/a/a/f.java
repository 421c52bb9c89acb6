// Stand-in for the unserved recyclerview-animators library: a wrapping adapter whose items slide in from the right of the screen as they bind.
package jp.a.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class f extends b_2 {

    public f(RecyclerView.Adapter adapter, List<String> names, int skipped) {
        super(adapter, names, skipped);
    }

    @Override
    protected Animator[] animators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getResources().getDisplayMetrics().widthPixels, 0f)};
    }
}
