/*
 * Shows today's date as text, styled from the default shared preferences and worded for the
 * language saved under "lang". Each constructor calls updateDate, which sets visibility, opacity,
 * size, typeface and colour, and then the text. Attaching sets calendar to now and runs the
 * DateRefresher built with this view at once. Detaching clears attached and removes pending posts
 * of that runnable from the view's handler.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class MagicDate extends TextView {

    Calendar calendar;

    @SuppressWarnings("FieldCanBeLocal")
    float opacity;
    int clockColor;
    int fontSize;
    String clockFont;
    Context context;

    public MagicDate(Context context) {
        super(context);
        this.context = context;
        updateDate();
    }

    public MagicDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateDate();
    }

    public MagicDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        updateDate();
    }

    /**
     * The four-argument superclass constructor exists only from Lollipop, so this constructor can
     * only be used there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicDate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        updateDate();
    }

    public void updateDate() {

        boolean showDate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show date", true);

        // When the date is hidden the method returns before any styling or text, so the previous
        // look and date stay set while the view is gone.
        if (showDate) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        opacity = PreferenceManager.getDefaultSharedPreferences(context).getFloat("opacity", 0.25f);
        fontSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("font size", 40);
        clockFont = PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf");

        // The custom font flag clears the asset name, so the typeface step below tries the file at
        // "custom path" instead.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isCustomFont", false))
            clockFont = null;

        clockColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("clock color", Color.WHITE);
        setAlpha(opacity);

        // The date is drawn at half the configured size: the default of 40 gives 20sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize / 2f);

        if (clockFont != null)
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + clockFont));
        else {
            // With no custom path stored, the asset named by "clock font" is used after all,
            // defaulting to Amiri-Bold.ttf under fonts/.
            String customPath = PreferenceManager.getDefaultSharedPreferences(context).getString("custom path", null);
            if (customPath != null)
                setTypeface(Typeface.createFromFile(customPath));
            else {
                clockFont = PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf");
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + clockFont));
            }
        }

        setTextColor(clockColor);

        Calendar cal = Calendar.getInstance();

        String lng = PreferenceManager.getDefaultSharedPreferences(context).getString("lang", "en");
        // Stays null only on the Arabic branch, which sets its own text and so skips the general
        // formatter below.
        Locale locale = null;

        // Arabic puts the day number first, then the long month name, then an Arabic comma and the
        // long weekday, for example "5 <month> ،<weekday>" on the fifth.
        if (lng.equals("ar")) {

            Locale loc = new Locale("ar");
            String month = cal.getDisplayName(
                    Calendar.MONTH, Calendar.LONG, loc);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String dow = cal.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.LONG, loc);

            setText(day + " " + month + " " + "،" + dow);

        } else if (
                lng.equals("ar") ||
                        lng.equals("hr") ||
                        lng.equals("hu") ||
                        lng.equals("vi") ||
                        lng.equals("cs") ||
                        lng.equals("da") ||
                        lng.equals("de") ||
                        lng.equals("es") ||
                        lng.equals("pl") ||
                        lng.equals("tr") ||
                        lng.equals("fr") ||
                        lng.equals("it") ||
                        lng.equals("ru") ||
                        lng.equals("id") ||
                        lng.equals("el") ||
                        lng.equals("ko")
                )
            locale = new Locale(lng);
        else if (lng.equals("pt_BR"))
            locale = new Locale("pt", "BR");
        else if (lng.equals("zh_CN"))
            locale = new Locale("zh", "CN");
        else if (lng.equals("zh_TW"))
            locale = new Locale("zh", "TW");
        else
            locale = new Locale("en");

        // Every other language gives a short weekday, a long month and the day number, for example
        // "Mon, January 5" in English. Unknown codes fall back to English, and pt_BR, zh_CN and
        // zh_TW are split into language and country.
        if (locale != null) {
            String month = cal.getDisplayName(
                    Calendar.MONTH, Calendar.LONG, locale);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String dow = cal.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);

            setText(dow + ", " + month + " " + day);
        }
    }

    private Runnable updater = new DateRefresher(this);
    boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        calendar = Calendar.getInstance();

        updater.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared and pending refresher posts on the view's handler are dropped, so no
        // update stays queued for a detached view.
        attached = false;
        getHandler().removeCallbacks(updater);
        super.onDetachedFromWindow();
    }
}
