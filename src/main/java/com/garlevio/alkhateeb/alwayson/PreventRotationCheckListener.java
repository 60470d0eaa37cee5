/*
 * Stores the switch state under the "prevent rotation" key of the settings screen's shared
 * preferences each time it changes.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

class PreventRotationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    PreventRotationCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        extras.prefs.edit().putBoolean("prevent rotation", isChecked).apply();
    }
}
