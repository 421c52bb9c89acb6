// Stand-in for the unserved QuickActionView library: a long press on a registered view offers a menu's items in a popup bar.
package com.commit451.quickactionview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QuickActionView {

    /** Hears the chosen action and the view that was long-pressed. */
    public interface OnActionSelectedListener {
        void onActionSelected(Action action, QuickActionView quickAction);
    }

    private final Context context;
    private final MenuBuilder menu;
    private OnActionSelectedListener listener;
    private int color = Color.DKGRAY;
    private View view;

    private QuickActionView(Context context) {
        this.context = context;
        menu = new MenuBuilder(context);
    }

    public static QuickActionView make(Context context) {
        return new QuickActionView(context);
    }

    /** Adds the items of a menu resource as actions. */
    public QuickActionView addActions(int menuRes) {
        new MenuInflater(context).inflate(menuRes, menu);
        return this;
    }

    public QuickActionView setOnActionSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /** The popup's background colour. */
    public QuickActionView setBackgroundColor(int color) {
        this.color = color;
        return this;
    }

    /** Offers the actions when the view is long-pressed. */
    public QuickActionView register(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(v);
                return true;
            }
        });
        return this;
    }

    /** The view last long-pressed. */
    public View getClickedView() {
        return view;
    }

    /**
     * This stub shows the actions as a bar of titled icons dropped below the pressed view, unlike
     * the library, which draws them as round buttons around the point that was pressed.
     */
    private void show(View anchor) {
        view = anchor;
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(color);
        final PopupWindow popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView action = new TextView(context);
            action.setText(item.getTitle());
            action.setTextColor(Color.WHITE);
            action.setGravity(Gravity.CENTER);
            action.setPadding(24, 16, 24, 16);
            action.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) listener.onActionSelected(new Action(item), QuickActionView.this);
                }
            });
            bar.addView(action);
        }
        popup.showAsDropDown(anchor);
    }
}
