/*
 * Builds one page of the joke pager from its arguments: the serialized SmsItem under "object", its
 * title under "title" and the flag "top". Colours, font and size come from the same preference
 * keys the favourites list uses. A SmileRating bar shows the joke's rating, taken from
 * ControllerDbHelper unless pager.jokeCache holds a value for it. The user's choice is written
 * back into that cache as a string in the item's date field. Until the user taps the hint message
 * once, the rating bar blinks.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import bookofjokes.app.R;

import com.hsalf.smilerating.SmileRating;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.pager;

public class JokePageFragment extends Fragment {

    /**
     * Set by JokePagerAdapter.getItem through setPagerAdapter; it stays null for a page created
     * any other way, hence the null check below.
     */
    JokePagerAdapter pagerAdapter;
    boolean topPage = false;
    AlphaAnimation blinkAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pageitem, container, false);
        final SharedPreferences preferences = getActivity().getSharedPreferences(AppUtils.prefsName, 0);
        int backGroundColor = preferences.getInt("pager" + "_colorbackround",
                ContextCompat.getColor(getActivity(), R.color.pagerdefault));

        int foreGroundColor = preferences.getInt("pager" + "_colorforeround",
                ContextCompat.getColor(getActivity(), R.color.pagerforeground));

        int titleBackGroundColor = preferences.getInt("titlefontb",
                ContextCompat.getColor(getActivity(), R.color.titlebackground));

        int titleForeGroundColor = preferences.getInt("titlefont",
                ContextCompat.getColor(getActivity(), R.color.title));

        String font = preferences.getString("pager" + "_font", AppUtils.defaultFontFile);
        int fontStyle = preferences.getInt("pager" + "_style", 1);
        int fontSize = preferences.getInt("pager" + "_fontSize", AppUtils.defaultFontSize);

        // A page flagged "top" never shows the hint and never blinks.
        topPage = getArguments().getBoolean("top", false);


        // Fades from fully opaque to transparent over 1000 ms and then back, repeating forever, so
        // each full blink takes 2 seconds.
        blinkAnimation = new AlphaAnimation(1.0f, 0.0f);


        blinkAnimation.setDuration(1000);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);


        final TextView message = (TextView) view.findViewById(R.id.message);
        final SmileRating smileRating = (SmileRating) view.findViewById(R.id.smile_rating);
        smileRating.setNameForSmile(0, "Terrible");
        // Once "user_learned2" is stored, every page created afterwards skips the hint and the
        // blinking.
        if (preferences.getBoolean("user_learned2", false) || topPage) {
            message.setVisibility(View.GONE);
            smileRating.clearAnimation();
        } else {
            smileRating.startAnimation(blinkAnimation);
        }


        smileRating.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/MetalMacabre.ttf"));

        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag synchronously, so pages created after the tap already see
                // it in onCreateView.
                preferences.edit().putBoolean("user_learned2", true).commit();
                com.github.florent37.viewanimator.ViewAnimator.animate(new View[]{message}).zoomOut().duration(1000L).start().onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        message.setVisibility(View.GONE);
                        smileRating.clearAnimation();
                        // After the zoom-out ends, the pager adapter, when set, is told that its
                        // data changed.
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        final SmsItem smsItem = (SmsItem) getArguments().getSerializable("object");
        // The database rating is the default; a value cached in pager.jokeCache under the same id
        // replaces it.
        float rating = ControllerDbHelper.getRating(getActivity(), smsItem.getSmsId());
        if (pager.jokeCache.containsKey(smsItem.getSmsId())) {
            String cachedRating = pager.jokeCache.get(smsItem.getSmsId()).getDate();
            if (cachedRating != null) {
                try {
                    // A cached value that does not parse as a float leaves the database rating in
                    // place.
                    rating = Float.parseFloat(cachedRating);
                } catch (Exception e) {


                }
            }
        }
        // The smile index is the rating minus one after truncation; for example, a stored "4"
        // gives 4.0 and selects smile 3.
        int  rate = (int) rating - 1;
        smileRating.setSelectedSmile(rate);
        rating = rate;
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int i, boolean b) {
                // Only a call with the second argument false records a rating.
                if (!b) {
                    AppUtils.vibrate(getActivity(), 0.001);
                    // The smile index is stored back as a one-based string; for example, index 2
                    // is saved as "3".
                    smsItem.setDate("" + (i + 1));
                    if (pager.jokeCache.containsKey(smsItem.getSmsId())) {
                        pager.jokeCache.get(smsItem.getSmsId()).setDate("" + (i + 1));
                    } else
                        pager.jokeCache.put(smsItem.getSmsId(), smsItem);
                }
            }
        });


        String content = getArguments().getString("content", "i love you");
        TextView textView = (TextView) view.findViewById(R.id.textview);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getArguments().getString("title", "i love you"));
        // Bundle.getString with a default returns that default for a missing or null value, so a
        // null or empty title hides the view.
        if (getArguments().getString("title", "").isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setTextColor(titleForeGroundColor);
            title.setBackgroundColor(titleBackGroundColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            AppUtils.applyFontStyle(title, 2, font, getActivity());
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.scroll);
        // The body text comes from the SmsItem itself, not from the "content" argument read above.
        textView.setText(smsItem.getContent());
        layout.setBackgroundColor(backGroundColor);
        textView.setTextColor(foreGroundColor);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        AppUtils.applyFontStyle(textView, fontStyle, font, getActivity());
        return view;
    }

    void setPagerAdapter(JokePagerAdapter jokePagerAdapter) {
        pagerAdapter = jokePagerAdapter;
    }
}
