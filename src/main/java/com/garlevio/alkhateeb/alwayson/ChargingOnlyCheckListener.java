/*
 * Stores the switch state under the "charging only" key of the settings screen's shared
 * preferences, saved asynchronously through apply(), each time the switch changes.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

class ChargingOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    ChargingOnlyCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        extras.prefs.edit().putBoolean("charging only", isChecked).apply();
    }
}
