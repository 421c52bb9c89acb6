/*
 * Shows a dialog that lists every file in the app's "fonts" asset folder as a radio button drawn
 * in its own typeface. On APPLY CHANGES it applies the chosen font to the two text views and shows
 * the font's name in a title view. The screen's orientation stays locked while the dialog is open
 * and is released in onDismiss(). The button list and font names are filled in onBuildDone() and
 * read later by onPositiveActionClicked() and applyFont(), so those must not run before the dialog
 * is built. An entry whose name contains "system font" stands for the platform's default typeface,
 * not an asset.
 */
package gardazo.mikemaina.com.gardazo.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import com.rey.material.widget.RadioButton;

import java.io.IOException;
import java.util.ArrayList;

public class FontDialog
{
    Context context;
    String selectedFont;
    ArrayList<RadioButton> radioButtons;
    int selectedIndex;
    String[] fontNames;
    /**
     * Set to true when the system-font entry is applied; nothing here sets it back to false.
     */
    public boolean systemFont = false;

    public FontDialog(final Context context, final TextView curTitles, final TextView mainText, final String fontName, final int styleIndex, final TextView subTitles)
    {
        this.context = context;
        DialogUtils.syncOrientation(context);

        com.rey.material.app.Dialog.Builder dialog = new com.rey.material.app.SimpleDialog.Builder(R.style.dialog) {
            @Override
            protected void onBuildDone(com.rey.material.app.Dialog dialogView)
            {
                dialogView.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radiogroup);

                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                radioButtons = new ArrayList<RadioButton>();
                try {
                    // Names come back without the folder prefix, so "fonts/" is added wherever a
                    // typeface is loaded from them.
                    fontNames = context.getAssets().list("fonts");
                } catch (IOException e)
                {
                    e.printStackTrace();
                }


                for(int i = 0; i< fontNames.length; i++)
                {
                    String label = fontNames[i];
                    final RadioButton radioButton =  (RadioButton)inflater.inflate(R.layout.attrs, null);
                    // The view id equals the index into fontNames and radioButtons; the
                    // checked-change listener compares ids to tell buttons apart.
                    radioButton.setId(i);
                    radioButton.setText(fontNames[i]);
                    // The system-font entry has no asset to load, so it keeps the default
                    // typeface.
                    if(!label.contains("system font"))
                        radioButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[i]));

                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
                    radioButton.setTextColor(Color.BLACK);

                    // The font passed in as fontName is pre-checked by a case-insensitive name
                    // match; with no match, every button starts unchecked.
                    if(fontNames[i].equalsIgnoreCase(fontName))
                        radioButton.setChecked(true);

                    radioButtons.add(radioButton);
                    radioGroup.addView(radioButton);
                }

                for(RadioButton button: radioButtons)
                {
                    // The buttons are added at runtime, so these listeners keep the choice
                    // exclusive: when one is checked, at most one other can already be checked, so
                    // stopping at the first keeps exactly one selected.
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // uncheck the first other checked button
                            if(isChecked)
                                for(RadioButton current : radioButtons)
                                    if((current.getId() != buttonView.getId()) && (current.isChecked()))
                                    {
                                        current.setChecked(false);
                                        break;
                                    }
                        }
                    });
                }
            }

            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment presenter)
            {
                super.onPositiveActionClicked(presenter);
                // Takes the first checked button; if none is checked, selectedIndex keeps its
                // earlier value, 0 on first use, and that font is applied.
                for(int i=0; i<radioButtons.size(); i++)
                    if(radioButtons.get(i).isChecked())
                    {
                        selectedIndex = i;
                        selectedFont = radioButtons.get(i).getText().toString();;
                        break;
                    }

                applyFont(curTitles, styleIndex, mainText, subTitles);

            }

            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                super.onDismiss(dialogInterface);
                DialogUtils.unlockOrientation(context);
            }

        };

        dialog.title("SELECT FONT").positiveAction("APPLY CHANGES").negativeAction("CANCEL").contentView(R.layout.dialog1);
        com.rey.material.app.DialogFragment.newInstance(dialog).show(((AppCompatActivity)context).getSupportFragmentManager(), null);
    }

    void applyFont(TextView curTitles, int styleIndex, TextView mainText, TextView subTitles)
    {
        // Looks the name up by index in fontNames, which lines up with radioButtons because both
        // were filled in the same order.
        final String finalName = fontNames[selectedIndex];

        if(finalName.contains("system font"))
        {
            systemFont = true;
            try
            {
                mainText.setTypeface(null,Typeface.NORMAL);
                subTitles.setTypeface(null,Typeface.NORMAL);
                curTitles.setText(fontNames[selectedIndex]);
                curTitles.setTypeface(null);

            }catch(Exception e){};
        }else {
        // styleIndex 0 to 3 maps to NORMAL, ITALIC, BOLD and BOLD_ITALIC; any other value leaves
        // both text views unchanged, though the title is still updated. Example: styleIndex 2 with
        // "A.ttf" loads fonts/A.ttf and applies it bold to both views.
        if(styleIndex==0) {
            mainText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + finalName), Typeface.NORMAL);
            subTitles.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + finalName), Typeface.NORMAL);
        }else if(styleIndex==1){
            mainText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + finalName), Typeface.ITALIC);
            subTitles.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + finalName), Typeface.ITALIC);
        } else if(styleIndex == 2){
            mainText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + finalName), Typeface.BOLD);
            subTitles.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + finalName), Typeface.BOLD);
        } else if(styleIndex == 3){
            mainText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + finalName), Typeface.BOLD_ITALIC);
            subTitles.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + finalName), Typeface.BOLD_ITALIC);
        }

        curTitles.setText(fontNames[selectedIndex]);
        // The title shows the font's name in that font, without the style applied to the body
        // text.
        curTitles.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[selectedIndex]));
       }
    }
}
