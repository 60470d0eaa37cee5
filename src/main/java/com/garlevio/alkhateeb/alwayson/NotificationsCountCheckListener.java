/*
 * Stores the "notifs_count" switch state and, when the switch is turned on, makes sure
 * notifications can be read. It asks for notification-listener access through a dialog if access
 * is not yet granted, and on Android 6.0 and later also requests runtime permissions.
 */
package com.garlevio.alkhateeb.alwayson;

import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;

class NotificationsCountCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Extras extras;

    NotificationsCountCheckListener(Extras extras){
        this.extras = extras;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved before any prompt; a cancel in the dialog unchecks the switch, which writes false
        // here again.
        extras.prefs.edit().putBoolean("notifs_count", isChecked).apply();

        if (isChecked){
            if (!extras.isNotificationListenerEnabled()){
                new AlertDialog.Builder(extras)
                .setTitle(R.string.notifs_count)
                .setMessage(R.string.request_message)
                .setPositiveButton(R.string.go, new NotificationSettingsListener(this))
                .setNegativeButton(R.string.cancel, new NotificationCancelListener(this, buttonView))
                .create().show();
            }
            // Runs at once even while the dialog is showing, because show() does not wait for an
            // answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                extras.requestPermissionsIfNeeded();
            }
        }
    }
}
