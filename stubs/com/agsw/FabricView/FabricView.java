package com.agsw.FabricView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for FabricView: a canvas over the view's background that keeps the finger's strokes and
 * the bitmaps placed on it.
 */
public class FabricView extends View {
    public static final int DRAW_MODE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap drawing;
    private Path stroke;
    private int interactionMode = DRAW_MODE;

    public FabricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(int size) {
        paint.setStrokeWidth(size);
    }

    /**
     * Only the plain background (mode 0) is drawn here, in the view's background colour.
     */
    public void setBackgroundMode(int mode) {
    }

    public void setInteractionMode(int mode) {
        interactionMode = mode;
    }

    /**
     * Draws the bitmap into the rectangle at x, y of width w and height h.
     */
    public void drawImage(int x, int y, int w, int h, Bitmap bitmap) {
        canvas().drawBitmap(bitmap, null, new Rect(x, y, x + w, y + h), null);
        invalidate();
    }

    /**
     * What the view shows, background included.
     */
    public Bitmap getCanvasBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void clear() {
        drawing = null;
        stroke = null;
        invalidate();
    }

    private Canvas canvas() {
        if (drawing == null) {
            drawing = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            drawing.eraseColor(Color.TRANSPARENT);
        }
        return new Canvas(drawing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interactionMode != DRAW_MODE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Path();
                stroke.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                stroke.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                stroke.lineTo(event.getX(), event.getY());
                canvas().drawPath(stroke, paint);
                stroke = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawing != null) {
            canvas.drawBitmap(drawing, 0, 0, null);
        }
        if (stroke != null) {
            canvas.drawPath(stroke, paint);
        }
    }
}
