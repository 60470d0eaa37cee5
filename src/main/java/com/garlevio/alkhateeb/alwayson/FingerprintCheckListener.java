/*
 * Stores the switch state under the "fingerprint" key of the settings screen's shared preferences
 * each time it changes.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

class FingerprintCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    FingerprintCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        extras.prefs.edit().putBoolean("fingerprint", isChecked).apply();
    }
}
