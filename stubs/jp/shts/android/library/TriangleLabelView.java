package jp.shts.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for TriangleLabelView: its text on a triangle in the top right corner, filled with the
 * view's highlight colour.
 */
public class TriangleLabelView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path triangle = new Path();
        triangle.moveTo(0, 0);
        triangle.lineTo(getWidth(), 0);
        triangle.lineTo(getWidth(), getHeight());
        triangle.close();
        paint.setColor(getHighlightColor());
        canvas.drawPath(triangle, paint);
        super.onDraw(canvas);
    }
}
