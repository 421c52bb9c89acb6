/*
 * A TextView subclass that only passes the two standard constructors through, so layouts can
 * inflate it by name.
 */
package gardazo.mikemaina.com.gardazo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the category cards.
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
