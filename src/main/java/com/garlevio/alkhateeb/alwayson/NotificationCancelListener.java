/*
 * Negative button of the notification-access dialog. It closes the dialog and unchecks the switch
 * that opened it, which fires that switch's check listener with false, so "notifs_count" is stored
 * as false.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.DialogInterface;
import android.widget.CompoundButton;

class NotificationCancelListener implements DialogInterface.OnClickListener {
    final NotificationsCountCheckListener parent;
    final CompoundButton button;

    NotificationCancelListener(NotificationsCountCheckListener parent, CompoundButton button){
        this.parent = parent;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        button.setChecked(false);
    }
}
