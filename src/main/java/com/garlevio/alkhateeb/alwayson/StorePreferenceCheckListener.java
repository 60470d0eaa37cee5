/*
 * Writes the switch's new state under the key given at construction, so one class serves the
 * sketch, "ctc" and "timeout" switches of SettingsActivity.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

/**
 * Saves a settings screen switch under its preference key.
 */
class StorePreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    final String key;

    StorePreferenceCheckListener(SettingsActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.prefs.edit().putBoolean(key, isChecked).apply();
    }
}
