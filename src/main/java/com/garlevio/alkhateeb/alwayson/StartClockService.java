package com.garlevio.alkhateeb.alwayson;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Has NScheduler arm the alarm for the schedule's start, then stops.
 */
public class StartClockService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent(this, NScheduler.class));
        stopSelf();
        // Not sticky: the service stops itself at once, so the system should not restart it.
        return START_NOT_STICKY;
    }
}
