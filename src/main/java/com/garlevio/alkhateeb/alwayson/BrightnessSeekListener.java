/*
 * Each move of the settings screen's bar writes progress + 1 under "brightness" and shows it
 * through R.string.brightness_value, so progress 9 stores and shows 10; SettingsActivity sets the
 * bar to the stored value minus one.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.SeekBar;

/**
 * Shows and stores the clock's brightness, one more percent than the bar's progress.
 */
class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsActivity activity;

    BrightnessSeekListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.prefs.edit().putInt("brightness", progress + 1).apply();
        activity.brightnessText.setText(activity.getString(R.string.brightness_value, progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
