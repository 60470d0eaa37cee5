package com.garlevio.alkhateeb.alwayson;

import android.widget.CompoundButton;

/**
 * Saves the "doze" choice, checking root access first when it is turned on.
 */
class DozeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    DozeCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved first, so that the root check's answer is what stays stored.
        extras.prefs.edit().putBoolean("doze", isChecked).apply();
        if (isChecked) extras.checkRootAccess();
    }
}
