/*
 * Maps the tapped list index i to a fixed key and writes that key under "clock position"; a tap on
 * the second item gives i = 1 and stores "center".
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Stores the clock position picked from R.array.positions, in the array's order.
 */
class ClockPositionDialogListener implements DialogInterface.OnClickListener {
    final Clock clock;

    ClockPositionDialogListener(Clock clock) {
        this.clock = clock;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String[] positions = {"top", "center", "bottom"};
        PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putString("clock position", positions[i]).apply();
    }
}
