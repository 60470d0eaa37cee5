/*
 * Stores the switch state under the "sensor" key of the settings screen's shared preferences each
 * time it changes.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

class SensorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    SensorCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        extras.prefs.edit().putBoolean("sensor", isChecked).apply();
    }
}
