// Stand-in for the unserved BubbleView library: floats its drawables up from the bottom of the view once.
package com.yasic.bubbleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubbleView extends FrameLayout {

    private final Random random = new Random();
    private List<Drawable> drawables = new ArrayList<>();

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableList(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    /** Floats each drawable from the bottom of a width x height area to its top. */
    public void startAnimation(int width, int height) {
        for (int i = 0; i < drawables.size(); i++) {
            final ImageView bubble = new ImageView(getContext());
            bubble.setImageDrawable(drawables.get(i));
            addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            bubble.setX(random.nextInt(Math.max(1, width)));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(bubble, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f));
            set.setDuration(3000);
            set.setStartDelay(i * 300L);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(bubble);
                }
            });
            set.start();
        }
    }
}
