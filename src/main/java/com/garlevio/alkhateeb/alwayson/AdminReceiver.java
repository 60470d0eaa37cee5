/*
 * Mirrors the device-admin status into the "isAdmin" preference: enabling stores true and
 * disabling stores false. A disable request returns a string resource, which the system shows to
 * the user before the admin is turned off.
 */
package com.garlevio.alkhateeb.alwayson;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        return context.getString(R.string.device_admin);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isAdmin", false).apply();
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isAdmin", true).apply();
    }

}
