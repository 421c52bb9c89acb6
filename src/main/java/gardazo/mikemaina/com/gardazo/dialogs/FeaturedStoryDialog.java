/*
 * Full-screen promotional dialog fragment that shows a fixed heading and story excerpt with two
 * buttons, both of which open the market link in R.string.marketid2. onCreateView styles the
 * window, inflates dialog_layout and routes both buttons to onClick. onActivityCreated then sets
 * the window animation, and onStart stretches the window to fill the screen. The Never button also
 * stores hide_dialog = true and calls the ShareCallback given to setCallback, if any, before
 * opening the link.
 */
package gardazo.mikemaina.com.gardazo.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bookofjokes.app.R;

import com.sdsmdg.tastytoast.TastyToast;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.callback.ShareCallback;

public class FeaturedStoryDialog extends DialogFragment implements View.OnClickListener {
    Button readNowButton;
    Button neverButton;

    RelativeLayout mainLayout, relativeLayout;
    TextView titleView;
    RecyclerView recyclerView;

    /**
     * Stays null unless setCallback is called; onClick checks for null before using it.
     */
    ShareCallback callback;

    /**
     * Assigned in onCreateView, so onClick relies on the view having been created first.
     */
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature must run before the window content is set, so it comes first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.dialogBackground)));

        ViewGroup root = (ViewGroup) getDialog().getWindow().getDecorView();
        root.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        root.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

        View v = inflater.inflate(R.layout.dialog_layout, container, false);

        // Mode 0 is Context.MODE_PRIVATE, the same store that AutoScrollDialog and SortDialog open
        // through AppUtils.prefsName.
        prefs = getActivity().getSharedPreferences(AppUtils.prefsName, 0);
        readNowButton = (Button) v.findViewById(R.id.share_now);
        neverButton = (Button) v.findViewById(R.id.share_later);
        readNowButton.setOnClickListener(this);
        neverButton.setOnClickListener(this);

        TextView headingView = (TextView) v.findViewById(R.id.shimmer_tv);
        TextView excerptView = (TextView) v.findViewById(R.id.shimmer_tv2);

        String heading = "This a featured story from love book app\n\nHave you downloaded the app??";

        headingView.setText(heading);

        String excerpt =  "Golden Tulip- Room 14, executive room to be precise…Paul and Dattar were"
                + " just settling in, the foreplay was intense, with deep kissing and tongues massaging "
                + "each other. Dattar’s top was off, leaving her with only her bra which was filled with "
                + "her thick and heavy breasts. She was indeed endowed with...";

        excerptView.setText(excerpt);

        // Labels set in code replace whatever dialog_layout defines, because ShareVerifyDialog
        // inflates that same layout with its own texts.
        readNowButton.setText("Read now");
        neverButton.setText("Never");

        mainLayout = (RelativeLayout) v.findViewById(R.id.main);
        titleView = (TextView) v.findViewById(R.id.t);
        relativeLayout = (RelativeLayout) v.findViewById(R.id.relative);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview);
        // Two columns per row for anything the recycler shows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        return v;
    }

    /**
     * Must be called before Never is pressed for the listener to be told; a later call just
     * replaces the previous listener.
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by now, so setting windowAnimations here applies the DialogAnimation
        // style to its show and hide transitions.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog. Otherwise, setting the
        // layout in onStart, once the window is attached, overrides the default dialog size with
        // full width and height.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_now) {
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(getString(R.string.marketid2)));
            // Any failure to start the VIEW intent shows a toast instead, and the dismiss() call after
            // it still runs.
            try {
                startActivity(viewIntent);
            } catch (Exception e) {
                TastyToast.makeText(getActivity(), "ANDROID MARKET APP NOT FOUND", TastyToast.LENGTH_SHORT, TastyToast.INFO);
            }
            dismiss();
        } else if (v.getId() == R.id.share_later) {
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // callback reading hide_dialog already sees true.
            prefs.edit().putBoolean("hide_dialog", true).apply();

            if (callback != null) {
                callback.onDismissed();
            }

            // Never still opens the same market link as Read now, with the same toast fallback,
            // after recording the flag and notifying.
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(getString(R.string.marketid2)));
            try {
                startActivity(viewIntent);
            } catch (Exception e) {
                TastyToast.makeText(getActivity(), "ANDROID MARKET APP NOT FOUND", TastyToast.LENGTH_SHORT, TastyToast.INFO);
            }

            dismiss();

        }
    }
}
