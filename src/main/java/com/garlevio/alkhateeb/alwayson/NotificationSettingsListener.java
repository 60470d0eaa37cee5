/*
 * Positive button of the notification-access dialog. It opens the system notification-listener
 * settings from the settings activity held by the parent listener, then closes the dialog.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

class NotificationSettingsListener implements DialogInterface.OnClickListener {
    final NotificationsCountCheckListener parent;

    NotificationSettingsListener(NotificationsCountCheckListener parent){
        this.parent = parent;
    }

    /**
     * ACTION_NOTIFICATION_LISTENER_SETTINGS became a public constant in API 22, which the
     * TargetApi annotation marks.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        parent.extras.startActivity(intent);
        dialogInterface.dismiss();
    }
}
