// Stand-in for the unserved ViewAnimator library: runs the collected animations and tells when they end.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

public class ViewAnimator {

    private AnimationListener.Stop stop;
    private boolean ended;

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    ViewAnimator(List<Animator> animators, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended = true;
                if (stop != null) stop.onStop();
            }
        });
        set.start();
    }

    public ViewAnimator onStop(AnimationListener.Stop stop) {
        this.stop = stop;
        if (ended) stop.onStop();
        return this;
    }
}
