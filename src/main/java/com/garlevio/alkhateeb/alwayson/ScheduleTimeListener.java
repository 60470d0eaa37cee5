package com.garlevio.alkhateeb.alwayson;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

/**
 * Schedule time button: opens a time picker on the stored time and stores the picked hour and
 * minute under its two keys.
 */
class ScheduleTimeListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    final SettingsActivity activity;
    final String hourKey, minuteKey;

    ScheduleTimeListener(SettingsActivity activity, String hourKey, String minuteKey) {
        this.activity = activity;
        this.hourKey = hourKey;
        this.minuteKey = minuteKey;
    }

    @Override
    public void onClick(View v) {
        // Opens on the stored time, or midnight if none is stored, in 24-hour mode.
        new TimePickerDialog(activity, this, activity.prefs.getInt(hourKey, 0), activity.prefs.getInt(minuteKey, 0), true).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Both keys go in one edit, so no reader sees a new hour with the old minute.
        activity.prefs.edit().putInt(hourKey, hourOfDay).putInt(minuteKey, minute).apply();
        activity.showScheduleTimes();
        // Re-armed after the store, so the alarm uses the new time.
        activity.armSchedule();
    }
}
