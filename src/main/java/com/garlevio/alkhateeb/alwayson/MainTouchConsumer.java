/*
 * Feeds every touch to the activity's gesture detector when one exists and returns true, so this
 * view consumes every event itself.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.MotionEvent;
import android.view.View;

class MainTouchConsumer implements View.OnTouchListener {
    final MainMagic mainMagic;

    MainTouchConsumer(MainMagic mainMagic) {
        this.mainMagic = mainMagic;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (this.mainMagic.gestureDetector != null) {
            this.mainMagic.gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
