/*
 * Click handler that calls the drawing activity's saveSketch, whatever view was tapped.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class SaveSketchClickListener implements View.OnClickListener {
    final DrawActivity activity;

    SaveSketchClickListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveSketch();
    }
}
