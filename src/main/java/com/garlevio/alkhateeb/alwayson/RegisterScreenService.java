package com.garlevio.alkhateeb.alwayson;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

/**
 * Keeps the screen and battery receivers registered while it runs, since the system hands these
 * broadcasts only to receivers registered at run time.
 */
public class RegisterScreenService extends Service {
    BroadcastReceiver screenReceiver, batteryReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound. Returning null refuses any bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Phone state goes to the same receiver, which stores whether a call is active.
        screenFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        screenReceiver = new ScreenTurnedReceiver();
        registerReceiver(screenReceiver, screenFilter);
        batteryReceiver = new BatteryReceiver();
        // Battery changes are sticky, so the receiver gets the current level as soon as it
        // registers.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky so the system brings the receivers back if it kills the service.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered here, or the service would leak them.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
