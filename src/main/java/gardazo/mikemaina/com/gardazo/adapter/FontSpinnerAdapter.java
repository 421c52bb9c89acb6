/*
 * Spinner adapter that draws each font name in its own typeface, loaded from the app assets under
 * fonts/ plus that name. The closed view and the drop-down rows both come from the base
 * ArrayAdapter.getView, so the layout given as textViewResourceId must be a single TextView for
 * the casts to hold.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FontSpinnerAdapter extends ArrayAdapter {
    Context context;
    ArrayList<String> fontNames;

    public FontSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> fontNames) {
        super(context, textViewResourceId, fontNames);

        this.fontNames = fontNames;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // A new Typeface is created from assets on every call, so each name in fontNames must
        // match a file under fonts/.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(position)));
        textView.setText(fontNames.get(position));
        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(position)));
        textView.setText(fontNames.get(position));
        return textView;
    }

}
