/*
 * Refreshes the minute view once a minute from a new Calendar. Outside the active schedule, it
 * first clears the screen through the closer. If device admin is also active, it sets the "turned
 * by me" flag and locks the device. It then writes the two-digit minute and, while attached,
 * reposts itself for the next minute.
 */
package com.garlevio.alkhateeb.alwayson;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

class MinuteUpdater implements Runnable {
    final MagicMinute magicMinute;

    MinuteUpdater(MagicMinute magicMinute) {
        this.magicMinute = magicMinute;
    }

    public void run() {
        String min;

        this.magicMinute.calendar = Calendar.getInstance();
        Log.e("A MINUTE PASSED", "t");

        // Outside the scheduled time, close the screen and lock the device
        if (!this.magicMinute.isScheduleActive()) {
            this.magicMinute.devicePolicyManager = (DevicePolicyManager) this.magicMinute.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (this.magicMinute.closer != null) {
                this.magicMinute.closer.clear();
            }
            // Without active admin, lockNow throws SecurityException, so locking is skipped and
            // only the closer runs.
            if (this.magicMinute.isAdminActive()) {
                PreferenceManager.getDefaultSharedPreferences(this.magicMinute.context).edit().putBoolean("turned by me", true).apply();
                this.magicMinute.devicePolicyManager.lockNow();
            }
        }

        int minute = this.magicMinute.calendar.get(Calendar.MINUTE);

        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = String.valueOf(minute);
        }

        // styleNormal shows ":07" after the hour; other styles show "07" alone.
        if (this.magicMinute.style.equals("styleNormal")) {
            this.magicMinute.setText(":" + min);
        } else {
            this.magicMinute.setText(min);
        }

        if (this.magicMinute.attached) {
            this.magicMinute.getHandler().postDelayed(this,
                    (60 - this.magicMinute.calendar.get(Calendar.SECOND)) * 1000);
        }
    }
}
