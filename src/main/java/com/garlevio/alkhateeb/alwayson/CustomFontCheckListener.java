/*
 * Reacts to the custom-font switch by storing the isCustomFont flag in default shared preferences.
 * It enables or disables the clock's custom-font button to match the switch, then redraws the
 * clock through updateClockView.
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Toast;

class CustomFontCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Clock clock;

    CustomFontCheckListener(Clock clock){
        this.clock = clock;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).getBoolean("screened", false);
            boolean mDProCustomFont = true;
            if (mDProCustomFont){
                // apply() updates the in-memory preferences at once, so a read inside
                // updateClockView already sees the new flag.
                PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putBoolean("isCustomFont", true).apply();
                clock.customFontButton.setEnabled(true);
                clock.updateClockView();
            }else{
                buttonView.setChecked(false);
                clock.customFontButton.setEnabled(false);
                Toast.makeText(clock.getApplicationContext(), R.string.pro_restricted, Toast.LENGTH_SHORT).show();
                PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putBoolean("isCustomFont", false).apply();
                clock.updateClockView();
            }
        } else {
            // Unchecking disables the custom-font button and clears the flag, so
            // FontItemClickListener goes back to storing the tapped font as "clock font".
            clock.customFontButton.setEnabled(false);
            PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putBoolean("isCustomFont", false).apply();
            clock.updateClockView();
        }

    }
}
