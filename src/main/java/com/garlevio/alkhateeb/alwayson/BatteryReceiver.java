/*
 * Turns each battery broadcast into two preferences: the charge as a whole percentage under
 * "battery level" and a charging flag under "isCharging".
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percentage, e.g. level 37 on scale 50 gives 3700 / 50 = 74; a missing level
        // counts as 0.
        int current = level * 100 / scale;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (current != preferences.getInt("battery level", 0)) {
            preferences.edit().putInt("battery level", current).apply();
        }
        // Only the charging status counts, so a full or discharging battery, or a missing status
        // (-1), stores false.
        Boolean isCharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;
        preferences.edit().putBoolean("isCharging", isCharging).apply();
    }

}
