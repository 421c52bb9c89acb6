// Stand-in for the unserved CrystalViewPager library: a ViewPager with numbered page transitions (0 slide, 1 zoom out, 2 depth, 3 cube, 4 fade; others slide).
package com.crystalviewpager.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CrystalViewPager extends ViewPager {

    public CrystalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransition(final int transition) {
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float offset = Math.min(1f, Math.abs(position));
                page.setAlpha(1f);
                page.setScaleX(1f);
                page.setScaleY(1f);
                page.setTranslationX(0f);
                page.setRotationY(0f);
                if (transition == 1) {
                    float scale = 1f - 0.15f * offset;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(1f - 0.5f * offset);
                } else if (transition == 2 && position > 0) {
                    page.setTranslationX(-page.getWidth() * position);
                    page.setScaleX(1f - 0.25f * offset);
                    page.setScaleY(1f - 0.25f * offset);
                    page.setAlpha(1f - offset);
                } else if (transition == 3) {
                    page.setPivotX(position < 0 ? page.getWidth() : 0f);
                    page.setPivotY(page.getHeight() / 2f);
                    page.setRotationY(90f * position);
                } else if (transition == 4) {
                    page.setTranslationX(-page.getWidth() * position);
                    page.setAlpha(1f - offset);
                }
            }
        });
    }
}
