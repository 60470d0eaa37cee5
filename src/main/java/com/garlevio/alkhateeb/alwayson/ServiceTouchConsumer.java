/*
 * Passes each touch to the service's gesture detector when it exists and returns true, consuming
 * the event so nothing else on that view handles it.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.MotionEvent;
import android.view.View;

class ServiceTouchConsumer implements View.OnTouchListener {
    final MainMagicService service;

    ServiceTouchConsumer(MainMagicService service) {
        this.service = service;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (this.service.gestureDetector != null) {
            this.service.gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
