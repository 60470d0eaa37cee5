/*
 * A TextView styled from the shared clock preferences, whose content is updated by an AmPmTicker.
 * Every constructor stores the context and then runs applyPreferences. When "am pm" is set, the
 * view is hidden and nothing else happens. Otherwise it sets opacity, half the clock font size,
 * the typeface and the color, creates a Handler on the calling thread and starts a new thread
 * running an AmPmTicker bound to this view.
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

public class MagicAmPm extends TextView {
    Handler handler;
    Runnable updateTask;
    Thread updateThread;
    int clockColor, fontSize;
    long updateInterval = 1000;
    Boolean showSeconds, amPmHidden;
    String fontName, style;
    float opacity;
    Context context;


    public MagicAmPm(Context context) {
        super(context);
        this.context = context;
        applyPreferences();
    }

    public MagicAmPm(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyPreferences();
    }

    public MagicAmPm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyPreferences();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicAmPm(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        applyPreferences();
    }

    /**
     * Each call that finds the view shown creates another Handler and starts another thread.
     * Opacity defaults to 0.25, and the size is halved, so a "font size" of 40 gives 20 sp.
     */
    public void applyPreferences() {
        amPmHidden = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("am pm", false);
        if(amPmHidden){
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            showSeconds = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show seconds", true);
            opacity = PreferenceManager.getDefaultSharedPreferences(context).getFloat("opacity", 0.25f);
            fontSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("font size", 40);
            fontName = PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf");
            // With "isCustomFont" set, the asset font is skipped in favour of the file at "custom
            // path". If that path is unset, it falls back to the asset named by "clock font",
            // which defaults to Amiri-Bold.ttf.
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isCustomFont", false)){
                fontName = null;
            }
            clockColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("clock color", Color.WHITE);
            style = PreferenceManager.getDefaultSharedPreferences(context).getString("style", "styleNormal");

            setAlpha(opacity);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize / 2.0f);

            if(fontName != null) {
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
            } else {
                String customFontFilePath = PreferenceManager.getDefaultSharedPreferences(context).getString("custom path", null);
                if(customFontFilePath != null){
                    setTypeface(Typeface.createFromFile(customFontFilePath));
                } else {
                    fontName = PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf");
                    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
                }
            }

            setTextColor(clockColor);
            // new Handler() binds to the looper of the thread calling applyPreferences, normally
            // the UI thread when views are built. This lets the ticker reach this view through it.
            handler = new Handler();
            updateTask = new AmPmTicker(MagicAmPm.this);
            updateThread = new Thread(updateTask);
            updateThread.start();
        }
    }
}
