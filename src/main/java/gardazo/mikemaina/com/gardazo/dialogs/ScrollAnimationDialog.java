/*
 * Lets the user pick one scroll animation from the scrollanimation string array and stores its
 * index under SCROLLANIMATION in the INTERSTELLA preferences. The constructor locks orientation,
 * loads the saved index and shows a builder whose onBuildDone inflates one radio button per option
 * and pre-checks the saved one. The fields scrollOptions, radioButtons, selectedIndex and
 * selectedLabel are shared between the builder callbacks and saveScrollAnimation. On APPLY CHANGES
 * the first checked button's index is saved, the hosting activity is recreated and a toast names
 * the choice.
 */
package gardazo.mikemaina.com.gardazo.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class ScrollAnimationDialog {
    /**
     * Filled in onBuildDone; saveScrollAnimation indexes into it, so the dialog must have been
     * built before the positive action.
     */
    String[] scrollOptions;

    /**
     * Starts as the stored value and is overwritten only when a checked button is found on APPLY
     * CHANGES.
     */
    int selectedIndex = 0;

    ArrayList<RadioButton> radioButtons;

    String selectedLabel;

    Dialog.Builder dialog = null;

    public ScrollAnimationDialog(final Context context) {

        // Paired with unlockOrientation in onDismiss below, which runs when the dialog goes away.
        DialogUtils.syncOrientation(context);

        SharedPreferences prefs = context.getSharedPreferences("INTERSTELLA", Context.MODE_PRIVATE);
        // Uses AppUtils.defaultScrollAnimation when nothing is stored; a stored index at or past
        // the array length leaves no button pre-checked.
        selectedIndex = prefs.getInt("SCROLLANIMATION", AppUtils.defaultScrollAnimation);

        dialog = new SimpleDialog.Builder(R.style.dialog) {
            protected void onBuildDone(Dialog dialog) {
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);

                RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radiogroup);

                scrollOptions = context.getResources().getStringArray(R.array.scrollanimation);


                LayoutInflater inflater = (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

                radioButtons = new ArrayList<>();
                //populate the radiobuttons:
                for (int i = 0; i < scrollOptions.length; i++) {
                    RadioButton rb = null;


                    rb = (RadioButton) inflater.inflate(R.layout.attrs, null);
                    // The view id equals the option index, which the checked-change listener
                    // compares to tell buttons apart; for example, option 3 gets id 3.
                    rb.setId(i);
                    rb.setText(scrollOptions[i]);
                    rb.setTextColor(Color.BLACK);

                    if (i == selectedIndex) {
                        rb.setChecked(true);
                    }

                    radioButtons.add(rb);

                    Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                            "fonts/Windsong.ttf");
                    rb.setTypeface(typeface, Typeface.BOLD);
                    // Sized in scaled pixels, so the text follows the user's font size setting.
                    rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                    rg.addView(rb);
                }

                // Keep a single button checked: clear the first other checked one
                for (RadioButton button : radioButtons) {
                    button.setOnCheckedChangeListener(new CompoundButton
                            .OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            // Only a button turning on starts the sweep; the setChecked(false) it
                            // makes fires this listener again with false, which returns without
                            // looping.
                            if (isChecked == true) {
                                for (RadioButton b : radioButtons) {
                                    if (b.getId() == buttonView.getId()) {
                                        continue;
                                    }

                                    if (b.isChecked() == true) {
                                        b.setChecked(false);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onPositiveActionClicked(DialogFragment p) {
                super.onPositiveActionClicked(p);
                // Scans in list order and keeps the first checked button; if none is checked,
                // selectedIndex keeps the value read at construction.
                for (int i = 0; i < radioButtons.size(); i++) {
                    RadioButton b = radioButtons.get(i);

                    if (b.isChecked()) {
                        selectedIndex = i;
                        selectedLabel = radioButtons.get(i).getText().toString();
                        break;
                    }
                }

                saveScrollAnimation(context, selectedIndex);

            }

            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                DialogUtils.unlockOrientation(context);
            }
        };

        dialog.title("SELECT SCROLL ANIMATION").positiveAction("APPLY CHANGES").negativeAction("CANCEL").contentView(R.layout
                .dialog1);
        DialogFragment p = DialogFragment.newInstance(dialog);
        p.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * Requires onBuildDone to have run so scrollOptions is set, and requires context to be an
     * AppCompatActivity.
     */
    void saveScrollAnimation(Context context, int selectedIndex) {
        SharedPreferences prefs = context.getSharedPreferences("INTERSTELLA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SCROLLANIMATION", selectedIndex);
        // commit is synchronous, so the new index is stored before the activity is recreated
        // below.
        editor.commit();

        ((AppCompatActivity) context).recreate();

        // The label is looked up by index; for example, index 1 shows the array's second entry.
        Toast.makeText(context, "Scroll Animation Set To  = " + scrollOptions[selectedIndex],
                Toast.LENGTH_SHORT)
                .show();
    }

}
