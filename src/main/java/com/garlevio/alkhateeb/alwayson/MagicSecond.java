/*
 * Shows the seconds part of the clock as a TextView, styled from the default shared preferences
 * like the other clock views, with the "show seconds" preference deciding whether it is visible.
 * Unlike the others, attaching creates a Handler on the main looper and posts the SecondUpdater
 * built with this view. Its first run therefore happens on a later pass of the main loop, not
 * inside the attach call.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;

public class MagicSecond extends TextView {

    IntValueListener burningListener;
    Calendar calendar;
    Handler handler;
    Boolean showSeconds;
    float opacity;
    String style;
    int clockColor;
    int fontSize;
    String clockFont;

    @SuppressWarnings("FieldCanBeLocal")
    Context context;

    public MagicSecond(Context context) {
        super(context);
        this.context = context;
        updateSecond();
    }

    public MagicSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateSecond();
    }

    public MagicSecond(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        updateSecond();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicSecond(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        updateSecond();
    }

    /**
     * Unlike the date view, styling is applied before visibility is set, so the view is restyled
     * even while hidden.
     */
    public void updateSecond() {
        showSeconds = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show seconds", true);
        opacity = PreferenceManager.getDefaultSharedPreferences(context).getFloat("opacity", 0.25f);
        fontSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("font size", 40);
        clockFont = PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf");

        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isCustomFont", false))
            clockFont = null;

        clockColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("clock color", Color.WHITE);
        style = PreferenceManager.getDefaultSharedPreferences(context).getString("style", "styleNormal");
        setAlpha(opacity);


        // The full configured size is used: 40sp by default.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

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

        // GONE takes the view out of layout, not just out of sight, so neighbouring views take its
        // space.
        if (!showSeconds)
            setVisibility(GONE);
        else
            setVisibility(VISIBLE);
    }

    private Runnable updater = new SecondUpdater(this);
    boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        calendar = Calendar.getInstance();

        // Each attach makes a new main-looper Handler and stores it in handler, replacing the one
        // from any earlier attach.
        handler = new Handler(Looper.getMainLooper());

        handler.removeCallbacks(updater);

        // post queues the updater instead of running it, so the first refresh comes after the
        // attach has finished.
        handler.post(updater);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared and the updater is removed from the view's own handler before the
        // superclass detach.
        attached = false;
        getHandler().removeCallbacks(updater);
        super.onDetachedFromWindow();
    }

    /**
     * Stores the listener; a later call replaces it.
     */
    public void setBurningListener(IntValueListener burningListener) {
        this.burningListener = burningListener;
    }
}
