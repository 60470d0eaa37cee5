/*
 * Passes each touch to the service's gesture detector when it exists but returns false, so the
 * event still goes on to the view's own handling.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.MotionEvent;
import android.view.View;

class ServiceTouchForwarder implements View.OnTouchListener {
    final MainMagicService service;

    ServiceTouchForwarder(MainMagicService service) {
        this.service = service;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (this.service.gestureDetector != null) {
            this.service.gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
