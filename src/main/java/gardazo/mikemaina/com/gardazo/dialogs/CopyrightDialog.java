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

            protected void a(Dialog dialog) {
                dialog.a(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                TextView year = (TextView) dialog.findViewById(R.id.copyright);

                String str = "";
                Calendar c = Calendar.getInstance();
                int year_ = c.get(Calendar.YEAR);
                // Concatenation turns the year number into its decimal text, without grouping
                // separators.
                str = str + year_;

                year.setText("Copyright \u00A9 " + str);
            }

            public void b(DialogInterface dialog) {
                super.b(dialog);

            }

        };

        dialog.a(R.layout.bout);
        DialogFragment p = DialogFragment.a(dialog);
        p.a(((AppCompatActivity) context).e(), null);
    }
}
