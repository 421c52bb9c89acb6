// Stand-in for the unserved ViewAnimator library: collects exit animations of some views.
package com.github.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;

    a_2(View[] views) {
        this.views = views;
    }

    /** Zooms out. */
    public a_2 f() {
        return to("scaleX", 0f).to("scaleY", 0f);
    }

    /** Fades out. */
    public a_2 g() {
        return to("alpha", 0f);
    }

    /** Slides out upwards while fading. */
    public a_2 h() {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, "translationY", -view.getHeight()));
        return to("alpha", 0f);
    }

    public a_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    public c_2 c() {
        return new c_2(animators, duration);
    }

    private a_2 to(String property, float value) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, property, value));
        return this;
    }
}
