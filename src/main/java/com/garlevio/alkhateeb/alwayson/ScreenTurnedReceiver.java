/*
 * Reacts to screen-off, screen-on and phone-state broadcasts, keeping flags in default shared
 * preferences. On screen off it records "isTurnedOff", then, if inside the optional schedule,
 * "POWER" is on, "turned by me" is false and no call is active, it either starts MainMagicService
 * (subject to the charging-only setting and overlay permission) or, when "last run" is under three
 * seconds old, launches ScreenTurner. Phone-state broadcasts keep "isCalling" current for later
 * screen-off events. Every broadcast ends by clearing "turned by me".
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ScreenTurnedReceiver extends BroadcastReceiver {

    /**
     * Assigned at the start of each onReceive; the helper methods read it, so they may only run
     * after that assignment.
     */
    Context context;

    /**
     * Both bounds are inclusive. Example: 22:00–06:00 at 02:00: end moves to tomorrow 06:00, now
     * is before today's 22:00, so both shift back a day to yesterday 22:00–today 06:00 and the
     * result is true; at 12:00 the same shift gives a window ending today 06:00, so false.
     */
    private boolean isWithinSchedule(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean scheduleEnabled = prefs.getBoolean("Schedule Enabled", false);
        if (scheduleEnabled) {
            int startHour = prefs.getInt("startHr", 0);
            int startMinute = prefs.getInt("startMin", 0);
            int endHour = prefs.getInt("endHr", 0);
            int endMinute = prefs.getInt("endMin", 0);

            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, startHour);
            start.set(Calendar.MINUTE, startMinute);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);

            Calendar end = Calendar.getInstance();
            end.set(Calendar.HOUR_OF_DAY, endHour);
            end.set(Calendar.MINUTE, endMinute);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);

            // An end earlier than the start means the window crosses midnight, so the end belongs
            // to the next day; equal times leave a window of a single instant.
            if (end.compareTo(start) == -1) { // this means its over two days [For example: 6 PM to 7 AM]
                end.add(Calendar.DAY_OF_YEAR, 1);
            }


            Calendar now = Calendar.getInstance();

            if (now.compareTo(start) < 0) {
                // the schedule may have started the day before
                start.add(Calendar.DAY_OF_YEAR, -1);
                end.add(Calendar.DAY_OF_YEAR, -1);
            }

            return !(now.compareTo(start) < 0
                    || now.compareTo(end) > 0);
        }
        else {
            return true; //not set to schedule
        }
    }

    private void turnOffScreenIfAllowed() {
        Log.e("START!", "S");
        // With "charging only" set, the service starts only while the stored "isCharging" flag is
        // true; otherwise it starts unconditionally.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("charging only", false)) {
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isCharging", false)) {
                saveKeyLightAndStartService();
            }
        }
        else {
            saveKeyLightAndStartService();
        }
    }

    private void launchScreenTurner() {
        Intent i = new Intent(context, ScreenTurner.class);
        // NEW_TASK is required to start an activity from a receiver's context; with CLEAR_TASK any
        // existing task is cleared, and NO_HISTORY plus EXCLUDE_FROM_RECENTS keep the activity out
        // of the back stack and recents list.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT|Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * Saves the current "button_key_light" system value under "keylight int" before the service
     * starts; if the setting does not exist, the previously stored value is left and the service
     * still starts.
     */
    private void saveKeyLightAndStartService() {
        try {
                int keyLight = Settings.System.getInt(context.getContentResolver(), "button_key_light");
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("keylight int", keyLight).apply();
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Log.e("NO KEYLIGHT", "yes");
            }

        boolean isReady = true; //true if device is pre-6.x or if it has overlay permission

        // From API 23 the service starts only with overlay permission; without it nothing happens
        // and the user is not prompted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isReady = Settings.canDrawOverlays(context);
        }


        if (isReady) {
            Intent serviceIntent = new Intent(context, MainMagicService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;

        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            Log.e("ZERO", "S");
            // Recorded before any check, so it is true even when nothing is started.
            prefs.edit().putBoolean("isTurnedOff", true).apply();
            if (isWithinSchedule()) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("POWER", true)) {
                    if(!prefs.getBoolean("turned by me", false)) {
                        Log.e("ONE", "PASSED");
                        if(!prefs.getBoolean("isCalling", false)) {
                            Log.e("TWO", "PASSED");
                            long lastRun = prefs.getLong("last run", 0);
                            // A zero value means no run has been recorded, which takes the service
                            // path below.
                            if (lastRun != 0) {
                                Log.e("THREE", "PASSED");
                                long diffInMs = System.currentTimeMillis() - lastRun;
                                // toSeconds truncates: 2999 ms gives 2 and launches ScreenTurner,
                                // 3000 ms gives 3 and starts the service; abs also treats a "last
                                // run" in the future as elapsed time.
                                int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(diffInMs);
                                Log.e("seconds", "" + seconds);
                                if (Math.abs(seconds) > 2) {
                                    Log.e("FOUR", "PASSED");
                                    turnOffScreenIfAllowed();
                                } else {
                                    Log.e("FIVE", "PASSED");
                                    launchScreenTurner();
                                }
                            } else {
                                Log.e("SIX", "PASSED");
                                turnOffScreenIfAllowed();
                            }
                        }
                    }
                }
            }

        }
        else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            prefs.edit().putBoolean("isTurnedOff", false).apply();
        }
        else {
            // Any other action is treated as a phone-state broadcast; one without EXTRA_STATE
            // changes nothing.
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (phoneState != null) {
                if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    //Idle state
                    prefs.edit().putBoolean("isCalling", false).apply();
                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    //Off hook,call answered
                    prefs.edit().putBoolean("isCalling", true).apply();
                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // Ringing counts as a call as well, so a screen-off while the phone rings
                    // starts nothing.
                    prefs.edit().putBoolean("isCalling", true).apply();
                }
            }
        }
        // Because this runs on every broadcast, a set "turned by me" suppresses only the next
        // screen-off it sees.
        prefs.edit().putBoolean("turned by me", false).apply(); //resets after being run, in any case
    }
}
