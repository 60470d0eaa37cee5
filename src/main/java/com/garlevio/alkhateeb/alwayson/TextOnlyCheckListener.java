/*
 * Stores the switch state under the "text only" key of the settings screen's shared preferences
 * each time it changes.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

class TextOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    TextOnlyCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        extras.prefs.edit().putBoolean("text only", isChecked).apply();
    }
}
