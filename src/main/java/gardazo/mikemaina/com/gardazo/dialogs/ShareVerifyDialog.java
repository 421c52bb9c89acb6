/*
 * Share-to-unlock dialog for one category, passed as the "category" argument. onCreateView derives
 * a preference key from the category and reads the share count under key_target. It then fills
 * dialog_layout either with a remaining-count message (under 5 shares) or with a verification
 * message that uses the start time stored under key_date. Pressing share_now swaps the message
 * panel for a two-column grid driven by ShareAdapter, first resetting the count to 0 when it is
 * already 5 or more; share_later dismisses. onActivityCreated and onStart set the window animation
 * and full-screen size.
 */
package gardazo.mikemaina.com.gardazo.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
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

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.RelativeTime;
import gardazo.mikemaina.com.gardazo.adapter.ShareAdapter;

import java.util.Calendar;

public class ShareVerifyDialog extends DialogFragment implements View.OnClickListener {
    Button shareNowButton;
    Button shareLaterButton;
    String category;
    ShareAdapter adapter;
    String categoryKey;

    RelativeLayout mainLayout, relativeLayout;
    TextView titleView;
    RecyclerView recyclerView;

    /**
     * Set in onCreateView once five or more shares are recorded; onClick reads it to decide
     * whether to reset the count.
     */
    boolean unlocked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments must be non-null; a missing category entry yields an empty name and key.
        category = getArguments().getString("category", "");

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.dialogBackground)));

        ViewGroup root = (ViewGroup) getDialog().getWindow().getDecorView();
        root.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        root.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

        View v = inflater.inflate(R.layout.dialog_layout, container, false);

        // Spaces are removed and the text is lower-cased; for example, "Office Jokes" becomes
        // "officejokes", giving keys officejokes_target and officejokes_date.
        categoryKey = category.replaceAll(" ", "").toLowerCase();
        shareNowButton = (Button) v.findViewById(R.id.share_now);
        shareLaterButton = (Button) v.findViewById(R.id.share_later);
        shareNowButton.setOnClickListener(this);
        shareLaterButton.setOnClickListener(this);

        // A missing counter reads as 0 shares.
        int shareCount = getActivity().getSharedPreferences(AppUtils.prefsName, 0)
                .getInt(categoryKey + "_target", 0);

        TextView headingView = (TextView) v.findViewById(R.id.shimmer_tv);
        TextView messageView = (TextView) v.findViewById(R.id.shimmer_tv2);

        // Five recorded shares switch the dialog to the verification message
        if (shareCount >= 5) {
            unlocked = true;
        }

        // For example, 3 recorded shares give remain 2; once unlocked it can be 0 or negative but
        // is then not shown.
        int remain = 5 - shareCount;

        String heading = "";
        // When locked, the heading shows the upper-cased category and how many shares remain.
        if (!unlocked) {
            heading = category.toUpperCase() + "\n\n" + remain + " times remaining.";
        } else {
            shareNowButton.setText("RETRY SHARING");
            shareLaterButton.setText("CANCEL");

            Calendar calendar = Calendar.getInstance();
            // Defaults to now when no start date is stored, so the relative time then describes
            // the present moment.
            long startMillis = getActivity().getSharedPreferences(AppUtils.prefsName, 0).getLong(categoryKey + "_"
                    + "date", calendar.getTimeInMillis());
            calendar.setTimeInMillis(startMillis);
            String time = new RelativeTime(calendar).getText();

            // The whole heading, including the relative time, is upper-cased on the next line.
            heading = "Your Share Verification Process for " + category + " Started " + time;
            heading = heading.toUpperCase();
        }

        headingView.setText(heading);

        String text = "";
        if (!unlocked) {
            text = "This ("+ category +") is the most hilarious category you are about to read, but its " +
                    "is locked. However its very easy to unlock. Just share this app 5 times to " +
                    "your friends to unlock. So far you have shared " + shareCount + " " +
                    "out of 5 times";
        } else {
            text = "WE ARE IN THE PROCESS OF VERIFYING WHETHER YOU SHARED THIS APP TO 5 PEOPLE ON " +
                    "WHATSAPP,\n DEPENDING ON THE KIND OF PEOPLE YOU SHARED TO, THIS " +
                    "VERIFICATION PROCESS CAN TAKE SECONDS, MINUTES, HOURS OR EVEN DAYS\n HOWEVER " +
                    "IF YOU BELIEVE YOU SHARED TO THE WRONG PEOPLE OR IF ITS TAKING TOO LONG FOR" +
                    " VERIFICATION PROCESS TO FINISH, YOU CAN REPEAT THE SHARING STEPS BY CLICKING" +
                    " RETRY BUTTON AND SEE WHETHER THE VERIFICATION PROCESS WILL BE FASTER";
        }

        messageView.setText(text);

        mainLayout = (RelativeLayout) v.findViewById(R.id.main);
        titleView = (TextView) v.findViewById(R.id.t);
        relativeLayout = (RelativeLayout) v.findViewById(R.id.relative);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same window animation and full-screen sizing as FeaturedStoryDialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_now) {

            // Retrying starts the share count over
            if (unlocked) {
                // commit stores the zero synchronously before ShareAdapter is created with the
                // same key below.
                getActivity().getSharedPreferences(AppUtils.prefsName, 0).edit()
                        .putInt(categoryKey + "_target", 0).commit();
            }

            // Shows the grid, its title and container and hides the message panel; the dialog
            // itself stays open.
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);

            // The adapter receives the container, the dialog and the category key.
            adapter = new ShareAdapter(getActivity(), relativeLayout, getDialog(), categoryKey);
            recyclerView.setAdapter(adapter);

        } else if (v.getId() == R.id.share_later){
            getDialog().dismiss();
        }
    }
}
