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
        // The flag is saved whatever the root check finds.
        if (isChecked) extras.checkRootAccess();
        extras.prefs.edit().putBoolean("doze", isChecked).apply();
    }
}
