/*
 * Runs once after the analog clock's first layout pass. It shifts each hand so it turns about the
 * face centre, starts the hand rotations, and then unregisters itself.
 */
package com.garlevio.alkhateeb.alwayson;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutFinishedListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AnalogClockView view;

    LayoutFinishedListener(AnalogClockView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        //Move the hands to their rotation point, then start them
        view.setPositionFor(view.secondView);
        view.setPositionFor(view.minuteView);
        view.setPositionFor(view.hourView);


        view.animateHands();

        // Global layout fires on every layout pass, so leaving it registered would restart the
        // hand animations each time; API 16 and later rename the removal method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            view.getViewTreeObserver().removeOnGlobalLayoutListener(view.layoutListener);
        else
            view.getViewTreeObserver().removeGlobalOnLayoutListener(view.layoutListener);
    }
}
