// Stand-in for the unserved QuadFlask colour picker: a grid of colour swatches (hues across, shades down, greys last) and an optional alpha bar.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.List;

/**
 * Unlike the library, which draws a colour wheel, this stub offers only fixed swatches plus an
 * alpha bar, so no colour between two swatches can be picked.
 */
public class ColorPickerView extends LinearLayout {

    /** The stand-in draws every wheel type as the same grid of round swatches. */
    public enum WHEEL_TYPE { FLOWER }

    private static final float[][] SHADES = {{0.4f, 1f}, {0.7f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.4f}};

    private final List<OnColorSelectedListener> listeners;
    private final SeekBar alphaBar;
    private int color;
    private View marked;

    public ColorPickerView(Context context, int initialColor, int density, boolean alphaSlider, List<OnColorSelectedListener> listeners) {
        super(context);
        this.listeners = listeners;
        color = initialColor;
        setOrientation(VERTICAL);
        setPadding(16, 16, 16, 16);
        for (int row = 0; row <= SHADES.length; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < density; column++) {
                float share = density > 1 ? column / (float) (density - 1) : 0f;
                int swatch = row == SHADES.length
                        ? Color.HSVToColor(new float[]{0f, 0f, 1f - share})
                        : Color.HSVToColor(new float[]{360f * column / density, SHADES[row][0], SHADES[row][1]});
                line.addView(swatch(swatch), new LayoutParams(0, 64, 1));
            }
            addView(line);
        }
        alphaBar = new SeekBar(context);
        alphaBar.setMax(255);
        alphaBar.setProgress(Color.alpha(initialColor));
        alphaBar.setVisibility(alphaSlider ? VISIBLE : GONE);
        addView(alphaBar);
    }

    /** The picked colour, with the alpha bar's alpha when it shows. */
    public int getSelectedColor() {
        return alphaBar.getVisibility() == VISIBLE ? (color & 0xFFFFFF) | (alphaBar.getProgress() << 24) : color;
    }

    private View swatch(final int swatchColor) {
        final View swatch = new View(getContext());
        swatch.setBackground(round(swatchColor, false));
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marked != null) marked.setBackground(round((Integer) marked.getTag(), false));
                swatch.setBackground(round(swatchColor, true));
                marked = swatch;
                color = swatchColor;
                for (OnColorSelectedListener listener : listeners) listener.onColorSelected(getSelectedColor());
            }
        });
        swatch.setTag(swatchColor);
        return swatch;
    }

    private static GradientDrawable round(int color, boolean marked) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setStroke(marked ? 6 : 1, marked ? Color.BLACK : Color.LTGRAY);
        return drawable;
    }
}
