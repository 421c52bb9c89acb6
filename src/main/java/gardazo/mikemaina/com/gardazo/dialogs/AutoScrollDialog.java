/*
 * Shows a slider dialog for choosing the auto-scroll delay in seconds and stores it under the
 * "delay" preference. The constructor locks orientation, then builds and shows the dialog at once.
 * The builder subclass reads the stored delay, copies slider moves into its delay field and label,
 * writes the field only on the positive action, and unlocks orientation on dismiss.
 */
package gardazo.mikemaina.com.gardazo.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.TextView;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Slider;

import android.support.v7.app.AppCompatActivity;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class AutoScrollDialog {

    public AutoScrollDialog(final Context context) {
        // Locks orientation while the dialog is up; the onDismiss override below undoes it, so the
        // two calls must stay paired.
        DialogUtils.syncOrientation(context);

        Dialog.Builder builder = new SimpleDialog.Builder(R.style.dialog2) {
            SharedPreferences prefs = context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
            // Read once when the builder is created. Slider moves only change this field; it
            // reaches preferences only through the positive action in onPositiveActionClicked below, so cancel leaves
            // the stored delay as it was.
            int delay = prefs.getInt("delay", 5);

            protected void onBuildDone(Dialog dialog) {
                dialog.layoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);

                Slider seekBar = (Slider) dialog.findViewById(R.id.seekbar);
                // Seeds slider and label from the loaded value before the listener is attached, so
                // this initial set never reaches the listener.
                seekBar.setValue(delay, false);

                TextView tv = (TextView) dialog.findViewById(R.id.tv);
                tv.setText("SCROLL AFTER " + delay + " SECONDS");

                seekBar.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
                    @Override
                    public void onPositionChanged(Slider slider, boolean fromUser,
                                                        float oldPos, float newPos, int oldValue,
                                                        int newValue) {

                        tv.setText("SCROLL AFTER " + newValue + " SECONDS");
                        // For example, dragging to 8 relabels the text to "SCROLL AFTER 8 SECONDS"
                        // and sets delay to 8 in memory only.
                        delay = newValue;
                    }

                });
            }

            @Override
            public void onPositiveActionClicked(DialogFragment p) {
                super.onPositiveActionClicked(p);

                SharedPreferences.Editor editor =
                        prefs.edit();
                editor.putInt("delay", delay);
                // commit writes synchronously, so the new delay is on disk when this handler
                // returns.
                editor.commit();
            }

            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);

                DialogUtils.unlockOrientation(context);
            }
        };

        builder.title("AUTO SCROLL TIME").positiveAction("APPLY CHANGES").negativeAction("CANCEL").contentView(R.layout.playdelay);
        DialogFragment fragment = DialogFragment.newInstance(builder);
        // The cast requires the context to be an AppCompatActivity; any other Context throws a
        // ClassCastException here.
        fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

}
