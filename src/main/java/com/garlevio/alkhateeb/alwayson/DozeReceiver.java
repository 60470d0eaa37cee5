/*
 * Receives a broadcast and only writes an error-level log line, ignoring the intent and context.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DozeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("DEVICE IDLE CHANGED", "XXXXXX");
    }
}
