package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for MagicProgressWidget's MagicProgressCircle: a ring whose arc shows the percent, shaded
 * from the start colour to the end colour.
 */
public class MagicProgressCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = 0xffffffff, endColor = 0xffffffff;
    private float percent;

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    /**
     * Sets the filled part of the ring, 0 to 1.
     */
    public void setSmoothPercent(float percent) {
        // The percent is applied at once, unlike MagicProgressCircle, which animates to it.
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 15f;
        RectF box = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStrokeWidth(stroke);
        paint.setShader(new SweepGradient(box.centerX(), box.centerY(), startColor, endColor));
        canvas.drawArc(box, -90, 360 * percent, false, paint);
    }
}
