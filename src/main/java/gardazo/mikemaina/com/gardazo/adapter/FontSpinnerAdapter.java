package gardazo.mikemaina.com.gardazo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each font name drawn in its own font. The names must be file names found under
 * assets/fonts/.
 */
public class FontSpinnerAdapter extends ArrayAdapter {
    Context context;
    ArrayList<String> fontNames;

    public FontSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> fontNames) {
        super(context, textViewResourceId, fontNames);

        this.fontNames = fontNames;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        TextView main_text = (TextView) super.getView(position, cnvtView, prnt);
        // A Typeface is created from assets on every call. A name with no matching asset file
        // makes createFromAsset throw here.
        main_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(position)));
        main_text.setText(fontNames.get(position));
        return main_text;
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        TextView main_text = (TextView) super.getView(pos, cnvtView, prnt);
        main_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(pos)));
        main_text.setText(fontNames.get(pos));
        return main_text;
    }

}
