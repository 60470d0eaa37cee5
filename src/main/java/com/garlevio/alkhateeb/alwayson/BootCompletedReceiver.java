/*
 * On the broadcast it starts RegisterScreenService and resets the "isCalling" flag to false. It
 * starts StartClockService only when "Schedule Enabled" is on.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, RegisterScreenService.class));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isCalling", false).apply();
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Schedule Enabled", false))
            context.startService(new Intent(context, StartClockService.class));

    }
}
