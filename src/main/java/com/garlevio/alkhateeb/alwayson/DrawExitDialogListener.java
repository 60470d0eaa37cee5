/*
 * Dialog button handler that finishes the drawing activity and then closes the dialog, whichever
 * button index arrives.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.DialogInterface;

//DialogListeners
class DrawExitDialogListener implements DialogInterface.OnClickListener {
    final DrawActivity activity;

    DrawExitDialogListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
        dialoginterface.dismiss();
    }
}
