/*
 * Saves the AM/PM toggle state to the default preferences and refreshes the clock display. apply()
 * updates the in-memory preferences at once, so the refresh right after can already read the new
 * value.
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class AmPmToggleListener implements CompoundButton.OnCheckedChangeListener {

    final Clock clock;

    AmPmToggleListener(Clock clock) {
        this.clock = clock;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putBoolean("am pm", isChecked).apply();
        clock.updateClockView();
    }
}
