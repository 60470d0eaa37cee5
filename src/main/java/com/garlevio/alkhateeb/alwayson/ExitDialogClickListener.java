/*
 * Click handler that calls the drawing activity's showExitDialog, whatever view was tapped.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
    final DrawActivity activity;

    ExitDialogClickListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
