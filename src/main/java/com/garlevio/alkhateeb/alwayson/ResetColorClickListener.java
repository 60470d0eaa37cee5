/*
 * Click handler that calls the drawing activity's resetColor, whatever view was tapped.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class ResetColorClickListener implements View.OnClickListener {
    final DrawActivity activity;

    ResetColorClickListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetColor();
    }
}
