/*
 * Stores the switch state under the "move randomly" key of the settings screen's shared
 * preferences each time it changes.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

class MoveRandomlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    MoveRandomlyCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        extras.prefs.edit().putBoolean("move randomly", isChecked).apply();
    }
}
