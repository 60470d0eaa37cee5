package com.garlevio.alkhateeb.alwayson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Fired by NScheduler's alarm at the schedule's start; while the schedule is on, arms the next
 * day's start and opens the clock when it is switched on.
 */
public class StartClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A start alarm that fires after the schedule was turned off ends here and arms nothing
        // more.
        if (!prefs.getBoolean("Schedule Enabled", false)) {
            return;
        }
        // Has the next day's start armed.
        context.startService(new Intent(context, StartClockService.class));
        // POWER counts as on when it was never stored.
        if (prefs.getBoolean("POWER", true)) {
            Intent clockIntent = new Intent(context, MainMagic.class);
            // A receiver has no task of its own, so NEW_TASK is needed to start an activity.
            clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clockIntent);
        }
    }
}
