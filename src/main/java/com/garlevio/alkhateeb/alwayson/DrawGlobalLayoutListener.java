/*
 * Calls restoreSketch once the drawing screen's layout pass completes and view sizes are known. It
 * then unregisters activity.layoutListener from the background view's tree observer.
 */
package com.garlevio.alkhateeb.alwayson;

import android.os.Build;
import android.view.ViewTreeObserver;

class DrawGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DrawActivity activity;

    DrawGlobalLayoutListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.restoreSketch();
        // removeOnGlobalLayoutListener exists from API 16; older releases offer only the
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) activity.background.getViewTreeObserver().removeOnGlobalLayoutListener(activity.layoutListener);
        else activity.background.getViewTreeObserver().removeGlobalOnLayoutListener(activity.layoutListener);
    }
}
