/*
 * Dialog button handler that erases the drawing surface and then closes the dialog. The button
 * index is ignored, so any button wired to it clears.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.DialogInterface;

class ClearDrawingDialogListener implements DialogInterface.OnClickListener {
    final DrawActivity activity;

    ClearDrawingDialogListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.fabricView.clear();
        dialoginterface.dismiss();
    }
}
