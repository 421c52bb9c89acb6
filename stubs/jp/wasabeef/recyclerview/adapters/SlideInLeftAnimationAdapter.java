// Stand-in for the app's variant of recyclerview-animators (the served release has no row names for the fast scroller): a wrapping adapter whose items slide in from the left of the screen as they bind.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class SlideInLeftAnimationAdapter extends AnimationAdapter {

    public SlideInLeftAnimationAdapter(RecyclerView.Adapter adapter, List<String> names, int skipped) {
        super(adapter, names, skipped);
    }

    @Override
    protected Animator[] animators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getResources().getDisplayMetrics().widthPixels, 0f)};
    }
}
