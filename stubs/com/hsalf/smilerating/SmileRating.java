// Stand-in for the unserved SmileRating library: a row of five named choices, one of them selected.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private static final String[] FACES = {"\u2639", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\u263A"};
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private final TextView[] smiles = new TextView[5];
    private final String[] names = NAMES.clone();
    private int selected = -1;
    private OnSmileySelectionListener listener;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < smiles.length; i++) {
            final int smiley = i;
            smiles[i] = new TextView(context);
            smiles[i].setGravity(Gravity.CENTER);
            smiles[i].setPadding(0, 8, 0, 8);
            smiles[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean reselected = smiley == selected;
                    setSelectedSmile(smiley);
                    if (listener != null) listener.onSmileySelected(smiley, reselected);
                }
            });
            addView(smiles[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public void setNameForSmile(int smiley, String name) {
        names[smiley] = name;
        refresh();
    }

    public void setTypeface(Typeface typeface) {
        for (TextView smile : smiles) smile.setTypeface(typeface);
    }

    /** A smiley outside 0-4 leaves none selected. */
    public void setSelectedSmile(int smiley) {
        selected = smiley;
        refresh();
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        for (int i = 0; i < smiles.length; i++) {
            // Each face here is a plain character above its name, with no animation, whereas
            // SmileRating itself draws every face and animates changes of selection.
            smiles[i].setText(FACES[i] + "\n" + names[i]);
            smiles[i].setTextColor(i == selected ? Color.WHITE : Color.DKGRAY);
            smiles[i].setBackgroundColor(i == selected ? Color.rgb(255, 143, 0) : Color.TRANSPARENT);
        }
    }
}
