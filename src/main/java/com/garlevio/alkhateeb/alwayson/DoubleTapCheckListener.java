/*
 * Stores the switch state under the "use double tap" key of the settings screen's shared
 * preferences each time it changes.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

class DoubleTapCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    DoubleTapCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        extras.prefs.edit().putBoolean("use double tap", isChecked).apply();
    }
}
