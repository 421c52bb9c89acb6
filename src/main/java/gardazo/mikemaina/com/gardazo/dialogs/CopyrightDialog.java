package gardazo.mikemaina.com.gardazo.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.TextView;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import android.support.v7.app.AppCompatActivity;

import java.util.Calendar;

public class CopyrightDialog {

    public CopyrightDialog(final Context context) {

        Dialog.Builder dialog = new SimpleDialog.Builder(R.style.dialog2) {

            protected void onBuildDone(Dialog dialog) {
                dialog.layoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                TextView copyrightView = (TextView) dialog.findViewById(R.id.copyright);

                String yearText = "";
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                yearText = yearText + year;

                copyrightView.setText("Copyright \u00A9 " + yearText);
            }

            // Only defers to the base dismissal; unlike AutoScrollDialog, no orientation lock is
            // taken or released.
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);

            }

        };

        dialog.contentView(R.layout.bout);
        DialogFragment p = DialogFragment.newInstance(dialog);
        // The context must be an AppCompatActivity or this cast throws a ClassCastException.
        p.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }
}
