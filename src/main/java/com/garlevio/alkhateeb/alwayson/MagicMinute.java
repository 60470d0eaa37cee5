/*
 * Shows the minute part of the clock, styled from the default shared preferences like the other
 * clock views, and also tells whether an optional time-of-day schedule is in effect. On attach it
 * builds start and end times for today from the stored hours and minutes and shifts them so that a
 * window crossing midnight can include the current time. It then runs the MinuteUpdater built with
 * this view. isScheduleActive reads those times, so it needs a prior attach.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;

public class MagicMinute extends TextView {

    Calendar calendar;
    DevicePolicyManager devicePolicyManager;
    Calendar startTime;
    Calendar endTime;
    float opacity;
    String style;
    int clockColor;
    int fontSize;
    String clockFont;
    Clearable closer;
    Context context;

    public MagicMinute(Context context) {
        super(context);
        this.context = context;
        updateMinute();
    }

    public MagicMinute(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateMinute();
    }

    public MagicMinute(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        updateMinute();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicMinute(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        updateMinute();
    }

    /**
     * Checks whether this app's AdminReceiver is an active device admin; devicePolicyManager is
     * dereferenced here, so it must be assigned first.
     */
    final boolean isAdminActive() {
        ComponentName comp = new ComponentName(context, AdminReceiver.class);
        boolean active = devicePolicyManager.isAdminActive(comp);
        return active;
    }

    /**
     * With the schedule off this always reports active. With it on, the current time must be at or
     * after startTime and strictly before endTime. Equal start and end give an empty window, so an
     * enabled schedule is then never active.
     */
    final boolean isScheduleActive() {
        boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Schedule Enabled", false);
        if (isEnabled) {
            Calendar curTime = Calendar.getInstance();
            if (curTime.compareTo(startTime) >= 0 && curTime.compareTo(endTime) < 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Applies the same opacity, size, font and colour preferences as the hour view, and also reads
     * style.
     */
    public void updateMinute() {
        opacity = PreferenceManager.getDefaultSharedPreferences(context).getFloat("opacity", 0.25f);
        fontSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("font size", 40);
        clockFont = PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf");
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isCustomFont", false))
            clockFont = null;
        clockColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("clock color", Color.WHITE);
        style = PreferenceManager.getDefaultSharedPreferences(context).getString("style", "styleNormal");

        setAlpha(opacity);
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
    }

    private Runnable updater = new MinuteUpdater(this);
    boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        calendar = Calendar.getInstance();

        int startHour, startMin, endHour, endMin;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        startHour = pref.getInt("startHr", 0);
        startMin = pref.getInt("startMin", 0);
        endHour = pref.getInt("endHr", 0);
        endMin = pref.getInt("endMin", 0);

        // Both times keep today's date from getInstance and replace only the hour, minute, second
        // and millisecond.
        startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, startHour);
        startTime.set(Calendar.MINUTE, startMin);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, endHour);
        endTime.set(Calendar.MINUTE, endMin);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);

        // an end before the start means the schedule runs past midnight
        if (endTime.compareTo(startTime) == -1) {
            // For example, 22:00 to 06:00 becomes today 22:00 to tomorrow 06:00.
            endTime.add(Calendar.DAY_OF_YEAR, 1);
            Log.e("ADDED ONE DAY TO END", "tt");
        }
        // Before today's start, the window may have started the day before.
        if (calendar.compareTo(startTime) < 0) {
            // Attached at 02:00 with 22:00–06:00, both times move back a day, giving yesterday
            // 22:00 to today 06:00, which contains 02:00. With 08:00–17:00 at 07:00, the window
            // becomes yesterday's, and 07:00 falls outside it.
            startTime.add(Calendar.DAY_OF_YEAR, -1);
            endTime.add(Calendar.DAY_OF_YEAR, -1);
        }
        // The updater runs synchronously only once the times are ready.
        updater.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        getHandler().removeCallbacks(updater);
        super.onDetachedFromWindow();
    }

    /**
     * Replaces any earlier closer; null is stored as is.
     */
    public void setCloser(Clearable closer) {
        this.closer = closer;
    }
}
