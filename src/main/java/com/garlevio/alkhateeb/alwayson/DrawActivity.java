/*
 * Full-screen sketch pad on a FabricView over a black background; the result is kept as a Base64
 * PNG string in the "sketch data" preference. onCreate prepares the canvas, restores stroke color
 * and size from preferences, registers a DrawGlobalLayoutListener on the background layout, and
 * gives each toolbar button its own listener class holding the activity. restoreSketch scales the
 * saved image to the background's size, so it only works once layout has measured that view.
 * saveSketch turns black pixels transparent, stores the encoded image and closes the activity.
 * Fullscreen is applied in onCreate and again on each window focus change.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.agsw.FabricView.FabricView;

import java.io.ByteArrayOutputStream;

public class DrawActivity extends android.support.v7.app.AppCompatActivity {

    FabricView fabricView;
    SharedPreferences prefs;
    RelativeLayout background;
    ImageButton sizeButton;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Black strokes match the black canvas and become transparent in saveSketch, so drawing in
     * black acts as erasing.
     */
    final void resetColor() {
        fabricView.setColor(Color.BLACK);
    }

    /**
     * Defaults are a white stroke of size 5 when nothing is stored.
     */
    private void restoreStrokeSettings() {
        fabricView.setColor(prefs.getInt("stroke color", Color.WHITE));
        fabricView.setSize(prefs.getInt("stroke", 5));
    }

    /**
     * Does nothing when no sketch is saved. The bitmap is stretched to the background's width and
     * height, which are 0 before layout has run.
     */
    final void restoreSketch() {
        if (prefs.getString("sketch data", null) != null) {
            byte[] decodedBytes = Base64.decode(prefs.getString("sketch data", null), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            fabricView.drawImage((int) fabricView.getX(), (int) fabricView.getY(), background.getWidth(), background.getHeight(), bitmap);
        }
    }

    /**
     * The pixel array holds one int per pixel, so a 100 by 50 canvas gives 5000 entries. Only
     * pixels exactly equal to opaque black are cleared, and near-black anti-aliased edges stay.
     * PNG is lossless, so the quality value 100 changes nothing. The write uses apply, and finish
     * follows immediately.
     */
    final void saveSketch() {
        Bitmap bitmap = fabricView.getCanvasBitmap();
        int[] mixedPixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(mixedPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // The black canvas background becomes transparent in the saved sketch
        for (int i = 0; i < mixedPixels.length; i++) {
            if (mixedPixels[i] == Color.BLACK) {
                mixedPixels[i] = Color.TRANSPARENT;
            }
        }

        bitmap.setPixels(mixedPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        prefs.edit().putString("sketch data", encoded).apply();
        finish();
    }

    /**
     * Offers three choices (cancel, clear and exit), each handled by its own listener class
     * holding this activity.
     */
    final void showExitDialog() {
        new android.support.v7.app.AlertDialog.Builder(DrawActivity.this)
                .setTitle(R.string.exit)
                .setMessage(R.string.exit_message)
                .setNegativeButton(R.string.cancel, new DismissDialogListener(DrawActivity.this))
                .setNeutralButton(R.string.clear, new ClearDrawingDialogListener(DrawActivity.this))
                .setPositiveButton(R.string.exit, new DrawExitDialogListener(DrawActivity.this))
                .create().show();
    }

    /**
     * Builds a new popup on each call, anchored 50 px below the size button, which closes on an
     * outside touch. The seek bar counts from 0 while stroke size counts from 1. For example, a
     * stored stroke of 5 sets progress 4 and shows "5".
     */
    final void showSizePicker() {
        View strokeView = LayoutInflater.from(DrawActivity.this).inflate(R.layout.slider, null);
        PopupWindow popupWindow = new PopupWindow(strokeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        final TextView counter = (TextView) strokeView.findViewById(R.id.count);
        SeekBar seekBar = (SeekBar) strokeView.findViewById(R.id.seek);
        seekBar.setProgress(prefs.getInt("stroke", 5) - 1);
        counter.setText(seekBar.getProgress() + 1 + "");

        seekBar.setOnSeekBarChangeListener(new StrokeSeekBarListener(DrawActivity.this, counter));
        popupWindow.showAsDropDown(sizeButton, 0, 50);
    }

    final void showColorPicker() {
        com.b.a.a_2 colorPicker = new com.b.a.a_2(DrawActivity.this);
        colorPicker.setTitle(R.string.pick_color);
        colorPicker.a(new StrokeColorListener(DrawActivity.this));
        colorPicker.show();
    }

    /**
     * Below API 16 only the window fullscreen flag exists. API 19+ uses immersive sticky mode, so
     * swiped-in bars hide again by themselves. API 16 to 18 hides the status and navigation bars
     * without immersive mode.
     */
    private void applyFullscreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View mDecorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_activity);
        applyFullscreen();
        prefs = PreferenceManager.getDefaultSharedPreferences(DrawActivity.this);
        background = (RelativeLayout) findViewById(R.id.bg);
        fabricView = (FabricView) findViewById(R.id.fabric);
        fabricView.setBackgroundMode(0);
        fabricView.setBackgroundColor(Color.BLACK);
        fabricView.setInteractionMode(FabricView.DRAW_MODE);
        restoreStrokeSettings();
        layoutListener = new DrawGlobalLayoutListener(DrawActivity.this);
        // restoreSketch depends on the background's measured size, which only exists after layout;
        // the layout listener is attached to that same view.
        background.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        ImageButton eraserButton = (ImageButton) findViewById(R.id.eraser);
        eraserButton.setOnClickListener(new ResetColorClickListener(DrawActivity.this));
        ImageButton colorButton = (ImageButton) findViewById(R.id.color);
        sizeButton = (ImageButton) findViewById(R.id.size);
        ImageButton deleteButton = (ImageButton) findViewById(R.id.delete);
        ImageButton doneButton = (ImageButton) findViewById(R.id.done);
        colorButton.setOnClickListener(new ColorPickerClickListener(DrawActivity.this));
        sizeButton.setOnClickListener(new SizePickerClickListener(DrawActivity.this));
        deleteButton.setOnClickListener(new ExitDialogClickListener(DrawActivity.this));
        doneButton.setOnClickListener(new SaveSketchClickListener(DrawActivity.this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        applyFullscreen();
    }
}
