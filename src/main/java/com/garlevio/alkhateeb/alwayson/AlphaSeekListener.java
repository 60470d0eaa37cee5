/*
 * Each bar move turns progress p into an opacity of (p + 1) / 100, fades the value text by it,
 * writes it under "opacity" and redraws the clock preview; p = 49 gives 0.5 and "50/100".
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Alpha dialog's bar: progress p is an opacity of (p + 1) / 100, shown, previewed and stored.
 */
class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Clock clock;
    final TextView valueView;

    AlphaSeekListener(Clock clock, TextView valueView) {
        this.clock = clock;
        this.valueView = valueView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The + 1 keeps p = 0 at 0.01 rather than 0, so the value text never fades out fully.
        float opacity = (progress + 1) / 100f;
        valueView.setText((progress + 1) + "/100");
        valueView.setAlpha(opacity);
        PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putFloat("opacity", opacity).apply();
        clock.updateClockView();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
