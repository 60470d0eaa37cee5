/*
 * Stores the "show battery" switch state and enables the settings screen's textSwitch only while
 * battery display is on.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

class ShowBatteryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    ShowBatteryCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        extras.prefs.edit().putBoolean("show battery", isChecked).apply();
        extras.textSwitch.setEnabled(isChecked);
    }
}
