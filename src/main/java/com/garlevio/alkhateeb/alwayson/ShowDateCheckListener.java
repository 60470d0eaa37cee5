/*
 * Writes the "show date" flag to default shared preferences, then calls updateClockView. apply()
 * updates the in-memory values at once, so the redraw can read the new flag.
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class ShowDateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Clock clock;

    ShowDateCheckListener(Clock clock){
        this.clock = clock;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putBoolean("show date", isChecked).apply();
        clock.updateClockView();
    }
}
