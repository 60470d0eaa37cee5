/*
 * Each bar move turns progress p into a size of p + 10, shows it as "size/100" in value text drawn
 * at that many sp, writes it under "font size" and redraws the clock; p = 0 gives 10.
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Size dialog's bar: progress p is a clock size of p + 10 sp, shown, previewed and stored.
 */
class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Clock clock;
    final TextView valueView;

    FontSizeSeekBarListener(Clock clock, TextView valueView) {
        this.clock = clock;
        this.valueView = valueView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The + 10 keeps the smallest size at 10 sp instead of 0, so the text stays readable.
        int size = progress + 10;
        valueView.setText(size + "/100");
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putInt("font size", size).apply();
        clock.updateClockView();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
