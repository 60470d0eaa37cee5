package com.garlevio.alkhateeb.alwayson;

import android.widget.SeekBar;

/**
 * Shows the time-out in minutes, one more than the bar's progress, and stores it in seconds.
 */
class TimerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsActivity activity;

    TimerSeekListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 stores 60 s. Progress 29 stores 1800 s, the default SettingsActivity reads.
        activity.prefs.edit().putInt("timer", (progress + 1) * 60).apply();
        // The label shows minutes, while the stored value is in seconds.
        activity.timerText.setText(activity.getString(R.string.timer_value, progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
