// Stand-in for the unserved ViewAnimator library: collects exit animations of some views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    /**
     * Animations default to 300 ms in this stub, while the ViewAnimator library defaults to 3000
     * ms.
     */
    private long duration = 300;

    AnimationBuilder(View[] views) {
        this.views = views;
    }

    /** Zooms out. */
    public AnimationBuilder zoomOut() {
        return to("scaleX", 0f).to("scaleY", 0f);
    }

    /** Fades out. */
    public AnimationBuilder fadeOut() {
        return to("alpha", 0f);
    }

    /** Rolls out to the right while fading. */
    public AnimationBuilder rollOut() {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, "translationX", view.getWidth()));
        return to("rotation", 120f).to("alpha", 0f);
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        return new ViewAnimator(animators, duration);
    }

    private AnimationBuilder to(String property, float value) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, property, value));
        return this;
    }
}
