// Stand-in for the unserved TriangleLabelView library: a corner label drawn as a filled triangle.
package jp.shts.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleLabelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always red and textless, unlike TriangleLabelView, which reads its colour and text from
        // attributes.
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path triangle = new Path();
        triangle.moveTo(0, 0);
        triangle.lineTo(getWidth(), 0);
        triangle.lineTo(0, getHeight());
        triangle.close();
        canvas.drawPath(triangle, paint);
    }
}
