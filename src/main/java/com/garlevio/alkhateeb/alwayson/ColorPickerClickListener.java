/*
 * Click handler that opens the drawing screen's color picker through showColorPicker, whatever
 * view was tapped.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class ColorPickerClickListener implements View.OnClickListener {
    final DrawActivity activity;

    ColorPickerClickListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showColorPicker();
    }
}
