/*
 * Click handler that opens the drawing screen's stroke size picker, whatever view was tapped.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class SizePickerClickListener implements View.OnClickListener {
    final DrawActivity activity;

    SizePickerClickListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSizePicker();
    }
}
