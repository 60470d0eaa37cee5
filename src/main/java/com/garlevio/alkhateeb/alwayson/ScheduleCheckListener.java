package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

/**
 * Saves the "Schedule Enabled" choice and, when it is turned on, arms the start alarm.
 */
class ScheduleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    ScheduleCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.prefs.edit().putBoolean("Schedule Enabled", isChecked).apply();
        // Switching off arms nothing. A pending start alarm then finds the schedule off and does
        // nothing.
        activity.armSchedule();
    }
}
