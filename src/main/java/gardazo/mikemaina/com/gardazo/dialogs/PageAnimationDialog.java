/*
 * Lets the user pick the page-turn transition of a CrystalViewPager from a radio list, then
 * applies it and saves it. The choice is stored as an int under "PAGEANIMATION" in the
 * "INTERSTELLA" preferences. The constructor reads it to pre-check a button, and applyAnimation()
 * writes it after updating the pager. A label's position in R.array.fan_labels is the value passed
 * to setTransition(), so that array's order must match the pager's transition numbers. Labels
 * containing "flip" are shown but cannot be chosen.
 */
package gardazo.mikemaina.com.gardazo.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import bookofjokes.app.R;

import com.crystalviewpager.widgets.CrystalViewPager;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class PageAnimationDialog
{
    Context context;
    CrystalViewPager viewPager;
    int animationIndex;
    ArrayList<RadioButton> radioButtons;
    String selectedLabel;

    public PageAnimationDialog(final Context context, CrystalViewPager viewPager, final FragmentStatePagerAdapter adapter)
    {
        this.context = context;
        // Holds the current orientation while the dialog is open. onDismiss() releases it when the dialog
        // closes.
        DialogUtils.syncOrientation(context);

        this.viewPager = viewPager;
        SharedPreferences prefs = context.getSharedPreferences("INTERSTELLA", Context.MODE_PRIVATE);
        // With nothing saved, AppUtils.defaultPageAnimation is used; the value is an index that
        // picks the pre-checked button.
        animationIndex = prefs.getInt("PAGEANIMATION", AppUtils.defaultPageAnimation);

        com.rey.material.app.Dialog.Builder dialog = new com.rey.material.app.SimpleDialog.Builder(R.style.dialog) {
            @Override
            protected void onBuildDone(com.rey.material.app.Dialog dialogView)
            {
                dialogView.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radiogroup);
                String[] labels = context.getResources().getStringArray(R.array.fan_labels);
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                radioButtons = new ArrayList<RadioButton>();

                for(int i = 0; i< labels.length; i++)
                {
                    String label = labels[i];
                    final RadioButton radioButton =  (RadioButton)inflater.inflate(R.layout.attrs, null);
                    // The id equals the label's index; the listener compares ids, and the index
                    // becomes the stored transition number.
                    radioButton.setId(i);
                    radioButton.setText(labels[i]);
                    radioButton.setTextColor(Color.BLACK);
                    if(i==animationIndex)
                        radioButton.setChecked(true);
                    // The same asset font is loaded again for every label, then applied bold at
                    // 20sp.
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/Windsong.ttf");
                    radioButton.setTypeface(typeface,Typeface.BOLD);
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

                    // The match ignores case, so "Flip" and "FLIP" are disabled and grayed out
                    // too; a saved index that points at such a label is still shown checked.
                    if(label.toLowerCase().contains("flip"))
                    {
                        radioButton.setEnabled(false);
                        radioButton.setTextColor(Color.GRAY);
                    }

                    radioButtons.add(radioButton);
                    radioGroup.addView(radioButton);
                }

                for(RadioButton button: radioButtons)
                {
                    // Keeps one choice among buttons added at runtime: when a button becomes
                    // checked, the first other checked button is cleared, and at most one other
                    // can be checked.
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // uncheck the first other checked button
                            if(isChecked)
                                for(RadioButton current : radioButtons)
                                {
                                    if((current.getId() != buttonView.getId()) && (current.isChecked()))
                                    {
                                        current.setChecked(false);
                                        break;
                                    }
                                }
                        }
                    });
                }
            }

            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment presenter)
            {
                super.onPositiveActionClicked(presenter);
                // If nothing is checked, animationIndex keeps the value read from preferences and
                // selectedLabel stays null, so the toast shows "null".
                for(int i=0; i<radioButtons.size(); i++)
                    if(radioButtons.get(i).isChecked())
                    {
                        animationIndex = i;
                        selectedLabel = radioButtons.get(i).getText().toString();
                        break;
                    }
                applyAnimation(adapter, animationIndex, selectedLabel);
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                super.onDismiss(dialogInterface);
                DialogUtils.unlockOrientation(context);
            }

        };

        dialog.title("SELECT PAGE ANIMATION").positiveAction("APPLY CHANGES").negativeAction("CANCEL").contentView(R.layout.dialog1) ;
        com.rey.material.app.DialogFragment.newInstance(dialog).show(((AppCompatActivity)context).getSupportFragmentManager(), null);
    }

    void applyAnimation(FragmentStatePagerAdapter adapter, int animationIndex, String name)
    {
        // The current page is read before the adapter is detached and reattached, and it is
        // restored at the end.
        int currentPage = viewPager.getCurrentItem();
        // Detaching and reattaching the adapter makes the pager rebuild its pages with the new
        // transition; with a null adapter the pager is left without one.
        viewPager.setAdapter(null);
        if(adapter!=null)
            viewPager.setAdapter(adapter);
        viewPager.setTransition(animationIndex);
        if(adapter!=null)
            adapter.notifyDataSetChanged();
        // Scrolls back to the saved page with smooth scrolling, which plays the new transition.
        viewPager.setCurrentItem(currentPage, true);

        SharedPreferences prefs = context.getSharedPreferences("INTERSTELLA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PAGEANIMATION", animationIndex);
        // commit() writes synchronously, so the index is stored before the toast appears, and the
        // next dialog reads it back as the pre-checked choice.
        editor.commit();

        Toast.makeText(context, "Page Animation Set To  = " + name, Toast.LENGTH_SHORT).show();
    }
}
