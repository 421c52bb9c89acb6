// Stand-in for the unserved ViewAnimator library: runs the collected animations and tells when they end.
package com.github.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

public class c_2 {

    private b_2.b_3 stop;
    private boolean ended;

    public static a_2 a(View... views) {
        return new a_2(views);
    }

    c_2(List<Animator> animators, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended = true;
                if (stop != null) stop.a();
            }
        });
        set.start();
    }

    public c_2 a(b_2.b_3 stop) {
        this.stop = stop;
        if (ended) stop.a();
        return this;
    }
}
