/*
 * Sort-order picker for a CategoryAdapter, with five radio buttons mapped to sort types 1 to 5 in
 * the "sorttype" preference. onBuildDone looks up the buttons, checks the one matching the stored
 * type, and only then attaches listeners. Checking any button at once saves its type with commit,
 * calls adapter.sortCategories() and dismisses the dialog, so the positive action plays no part in
 * saving. The preferences and editor are builder fields created in onBuildDone and shared by all
 * five listeners.
 */
package gardazo.mikemaina.com.gardazo.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import bookofjokes.app.R;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import android.support.v7.app.AppCompatActivity;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.adapter.CategoryAdapter;

public class SortDialog {

    /**
     * context must be an AppCompatActivity for the cast when showing, and adapter must be non-null
     * because every listener calls it.
     */
    public SortDialog(final Context context, final CategoryAdapter adapter) {

        Dialog.Builder dialog = new SimpleDialog.Builder(R.style.dialog) {
            SharedPreferences prefs;
            RadioButton radio1, radio2, radio3,
                    radio4, radio5;

            // One editor is reused by every listener; each commit writes the type that listener
            // just put.
            SharedPreferences.Editor editor;

            protected void onBuildDone(Dialog dialog) {
                dialog.layoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);

                TextView star = (TextView) dialog.findViewById(R.id.star);
                // Applies the Material Design Iconic typeface so the gmi_favorite character
                // renders as an icon glyph.
                MaterialDesignIconic mi = new MaterialDesignIconic();
                Typeface tf = mi.getTypeface(star.getContext());
                star.setTypeface(tf);
                star.setText(MaterialDesignIconic.Icon.gmi_favorite.getCharacter() + "");

                // Each buttonN id maps to sort type N; for example, button3 stores 3. They are
                // found out of numeric order, but only their pairing with a type matters.
                radio1 = (RadioButton) dialog.findViewById(R.id.button1);
                radio5 = (RadioButton) dialog.findViewById(R.id.button5);
                radio2 = (RadioButton) dialog.findViewById(R.id.button2);
                radio3 = (RadioButton) dialog.findViewById(R.id.button3);
                radio4 = (RadioButton) dialog.findViewById(R.id.button4);

                prefs = context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
                editor = prefs.edit();

                // Defaults to 5 when nothing is stored; any value outside 1 to 5 leaves every
                // button unchecked.
                int sortType = prefs.getInt("sorttype", 5);

                // Checking happens before any listener is attached, so restoring the saved choice
                // does not save, sort or dismiss.
                if (sortType == 1) {
                    radio1.setChecked(true);
                } else if (sortType == 2) {
                    radio2.setChecked(true);
                } else if (sortType == 3) {
                    radio3.setChecked(true);
                } else if (sortType == 4) {
                    radio4.setChecked(true);
                } else if (sortType == 5) {
                    radio5.setChecked(true);
                }

                // Acts only when this button turns on, and false events are ignored. The commit
                // comes first so the new type is stored before sortCategories runs.
                radio1.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    editor.putInt("sorttype", 1);
                                    editor.commit();
                                    adapter.sortCategories();
                                    // Dismissing right after the save means picking a button
                                    // closes the dialog without APPLY CHANGES being pressed.
                                    getDialog().dismiss();
                                }
                            }
                        });

                // Same save, sort and dismiss flow, storing type 5.
                radio5.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    editor.putInt("sorttype", 5);
                                    editor.commit();
                                    adapter.sortCategories();
                                    getDialog().dismiss();
                                }
                            }
                        });

                // Same flow, storing type 2.
                radio2.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    editor.putInt("sorttype", 2);
                                    editor.commit();
                                    adapter.sortCategories();
                                    getDialog().dismiss();
                                }
                            }

                        });

                // Same flow, storing type 3.
                radio3.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    editor.putInt("sorttype", 3);
                                    editor.commit();
                                    adapter.sortCategories();
                                    getDialog().dismiss();
                                }
                            }
                        });

                // Same flow, storing type 4.
                radio4.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    editor.putInt("sorttype", 4);
                                    editor.commit();
                                    adapter.sortCategories();
                                    getDialog().dismiss();
                                }
                            }
                        });
            }
        };

        dialog.title("SORT BY").positiveAction("APPLY CHANGES").negativeAction("CANCEL").contentView(R.layout.popup);
        // The fragment is created and shown in one step, and no reference to it is kept.
        DialogFragment.newInstance(dialog).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

}
