/*
 * Dialog button handler that only closes the dialog, leaving the drawing and every other state as
 * they were.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DrawActivity activity;

    DismissDialogListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
