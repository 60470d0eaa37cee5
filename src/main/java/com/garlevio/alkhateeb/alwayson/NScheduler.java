/*
 * On any broadcast, arms a one-shot wake-up alarm that sends StartClockReceiver a broadcast at the
 * next occurrence of the stored start time (startHr:startMin, default midnight).
 */
package com.garlevio.alkhateeb.alwayson;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

public class NScheduler extends BroadcastReceiver {

	AlarmManager alarmManager;
	Context context;

	private void scheduleAlarm() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, prefs.getInt("startHr", 0));
		calendar.set(Calendar.MINUTE, prefs.getInt("startMin", 0));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A start that is not after now is armed for tomorrow.
		if (!calendar.after(Calendar.getInstance())) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent sIntent = new Intent(context, StartClockReceiver.class);
		// A fixed request code and the same intent yield the same PendingIntent, so rescheduling
		// replaces the earlier alarm instead of adding one.
		PendingIntent startPendingIntent = PendingIntent.getBroadcast(context, 5, sIntent, 0);

		// Below M no alarm is set at all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//Exact alarm that may fire while the device is idle
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), startPendingIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent i) {
		Log.e("NSCHEDULER OK", "");
		// Stored in fields first because scheduleAlarm reads both.
		this.context = context;
		alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
		scheduleAlarm();
	}
}
