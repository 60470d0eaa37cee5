/*
 * Shows the hour part of the clock as a TextView, styled from the default shared preferences the
 * same way as the date view, but at the full configured size and with the "am pm" preference kept
 * in amPm. Constructors call updateHour. Attaching sets calendar to now and runs the HourUpdater
 * built with this view. Detaching clears the attached flag and removes that runnable's pending
 * posts from the view's handler.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;

public class MagicHour extends TextView {

    Calendar calendar;

    Boolean amPm;
    float opacity;
    int clockColor;
    int fontSize;
    String clockFont;
    Context context;

    public MagicHour(Context context) {
        super(context);
        this.context = context;
        updateHour();
    }

    public MagicHour(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateHour();
    }

    public MagicHour(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        updateHour();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicHour(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        updateHour();
    }

    public void updateHour() {
        opacity = PreferenceManager.getDefaultSharedPreferences(context).getFloat("opacity", 0.25f);
        fontSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("font size", 40);
        clockFont = PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf");
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isCustomFont", false))
            clockFont = null;
        clockColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("clock color", Color.WHITE);
        amPm = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("am pm", false);
        setAlpha(opacity);
        // Unlike the date, the full configured size is used: 40sp by default.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // The typeface is chosen in the same order as for the date: the asset name, then the file
        // at "custom path", then the "clock font" asset.
        if (clockFont != null)
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + clockFont));
        else {
            String customPath = PreferenceManager.getDefaultSharedPreferences(context).getString("custom path", null);
            if (customPath != null)
                setTypeface(Typeface.createFromFile(customPath));
            else {
                clockFont = PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf");
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + clockFont));
            }
        }

        setTextColor(clockColor);

        // new Handler() binds to the calling thread's Looper, so updateHour must run on a thread
        // that has one, such as the UI thread; each call replaces the previous handler.
        handler = new Handler();
    }

    private Runnable updater = new HourUpdater(this);
    boolean attached = false;
    Handler handler;
    /**
     * In milliseconds: 1000 is one second.
     */
    long interval = 1000; //milis

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        calendar = Calendar.getInstance();

        // Runs the updater synchronously inside the attach call.
        updater.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        getHandler().removeCallbacks(updater);
        super.onDetachedFromWindow();
    }
}
