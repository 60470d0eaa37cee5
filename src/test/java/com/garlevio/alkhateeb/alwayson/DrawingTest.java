/*
 * Tests DrawActivity's canvas and tools, and how a saved sketch appears on the clock. Touches are
 * dispatched as straight horizontal strokes, and the canvas bitmap is measured by counting pixels
 * near a colour down one column. Done stores the sketch as a Base64 PNG under "sketch data", with
 * black turned transparent. MainMagic and MainMagicService later show that sketch at the stored
 * opacity.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Drawing, its buttons, saving the sketch and showing it on the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Sends down, move and up events 10 ms apart along one row; stroke(v, 20, 200, 100) touches
     * (20,100), (110,100) and (200,100), so column 100 always lies inside the line.
     */
    static void stroke(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * How many pixels of the column at x are nearly the colour.
     */
    private int thickness(Bitmap bitmap, int x, int color) {
        // Ignores alpha and sums the absolute RGB differences; a pixel counts when the sum is
        // under 60. For example, (230,20,10) against pure red gives 25 + 20 + 10 = 55 and counts.
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int p = bitmap.getPixel(x, y);
            if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                    + Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void strokesAreDrawnInTheStoredColourAndSizeAndDoneSavesThemWithoutBlack() {
        // A red stroke 12 pixels wide is stored before the screen opens, so the canvas must pick
        // both up on creation.
        prefs.edit().putInt("stroke color", Color.RED).putInt("stroke", 12).apply();
        DrawActivity draw = AlwaysOnClockTest.open(DrawActivity.class);
        stroke(draw.fabricView, 20, 200, 100);
        Bitmap canvas = draw.fabricView.getCanvasBitmap();
        // A horizontal stroke is exactly as thick as the stored size where it crosses column 100.
        assertEquals(12, thickness(canvas, 100, Color.RED));

        draw.findViewById(R.id.done).performClick();
        assertTrue(draw.isFinishing());
        byte[] png = Base64.decode(prefs.getString("sketch data", null), Base64.DEFAULT);
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Away from the stroke the untouched canvas, black as the delete test shows, is saved as
        // transparent.
        assertEquals(Color.RED, saved.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, saved.getPixel(100, 300));

        // Reopened, the sketch is back on the canvas once it is laid out.
        DrawActivity reopened = AlwaysOnClockTest.open(DrawActivity.class);
        assertEquals(Color.RED, reopened.fabricView.getCanvasBitmap().getPixel(100, 100));
    }

    @Test
    public void eraserColourAndSizeButtons() {
        DrawActivity draw = AlwaysOnClockTest.open(DrawActivity.class);
        draw.findViewById(R.id.color).performClick();
        // The colour dialog's second row, fifth swatch is black: it is stored, yet a no-black
        // toast is shown.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(1)).getChildAt(4).performClick();
        assertEquals(Color.BLACK, prefs.getInt("stroke color", 0));
        assertEquals(app.getString(R.string.no_black), ShadowToast.getTextOfLatestToast());
        draw.findViewById(R.id.color).performClick();
        // The second row's first swatch is green.
        swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(Color.GREEN, prefs.getInt("stroke color", 0));

        draw.findViewById(R.id.size).performClick();
        View slider = shadowOf(app).getLatestPopupWindow().getContentView();
        SeekBar seek = slider.findViewById(R.id.seek);
        // Settling lets the popup lay out, so the seek bar has a real width for the touch below.
        AlwaysOnClockTest.settle();
        // A touch at the bar's right end picks its largest size.
        long t = SystemClock.uptimeMillis();
        float x = seek.getWidth() - 1, y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The stored stroke is the progress plus 1, so a touch at the bar's end stores max + 1 and
        // shows that number in the count label.
        int size = seek.getMax() + 1;
        assertEquals(size, prefs.getInt("stroke", 0));
        assertEquals(String.valueOf(size), ((TextView) slider.findViewById(R.id.count)).getText().toString());
        stroke(draw.fabricView, 20, 200, 200);
        assertEquals(size, thickness(draw.fabricView.getCanvasBitmap(), 100, Color.GREEN));

        draw.findViewById(R.id.eraser).performClick();
        stroke(draw.fabricView, 20, 200, 200);
        // The eraser, drawn over the same line at the same size, leaves no green pixel in column
        // 100.
        assertEquals(0, thickness(draw.fabricView.getCanvasBitmap(), 100, Color.GREEN));
    }

    @Test
    public void deleteDialogCancelsClearsOrExits() {
        DrawActivity draw = AlwaysOnClockTest.open(DrawActivity.class);
        // No stroke colour is stored in this test, and the line comes out white.
        stroke(draw.fabricView, 20, 200, 100);
        draw.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling only closes the dialog and keeps the drawing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlwaysOnClockTest.settle();
        assertFalse(dialog.isShowing());
        assertEquals(Color.WHITE, draw.fabricView.getCanvasBitmap().getPixel(100, 100));

        draw.findViewById(R.id.delete).performClick();
        // The neutral choice clears the canvas back to black.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AlwaysOnClockTest.settle();
        assertEquals(Color.BLACK, draw.fabricView.getCanvasBitmap().getPixel(100, 100));

        draw.findViewById(R.id.delete).performClick();
        // The positive choice finishes the screen and removes the saved sketch.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlwaysOnClockTest.settle();
        assertTrue(draw.isFinishing());
        assertNull(prefs.getString("sketch data", null));
    }

    @Test
    public void theSavedSketchShowsOnTheClockAtItsOpacity() {
        DrawActivity draw = AlwaysOnClockTest.open(DrawActivity.class);
        stroke(draw.fabricView, 20, 200, 100);
        draw.findViewById(R.id.done).performClick();
        // Turning "sketch" on after Done makes both clock forms load the stored image.
        prefs.edit().putBoolean("sketch", true).putFloat("opacity", 0.4f).apply();

        // Without the overlay permission the clock runs as an activity; the service form is only
        // created after the permission is granted.
        MainMagic activity = Robolectric.setupActivity(MainMagic.class);
        assertNotNull(activity.sketchImage.getDrawable());
        assertEquals(0.4f, activity.sketchImage.getAlpha(), 0.001f);
        ShadowSettings.setCanDrawOverlays(true);
        MainMagicService service = Robolectric.buildService(MainMagicService.class).create().get();
        assertNotNull(service.sketchImage.getDrawable());
        assertEquals(0.4f, service.sketchImage.getAlpha(), 0.001f);
    }
}
