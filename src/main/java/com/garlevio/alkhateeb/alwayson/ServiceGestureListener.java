/*
 * Implements the base gesture callbacks for the service's detector without any action; all decline
 * except onDown.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ServiceGestureListener implements GestureDetector.OnGestureListener {
    final MainMagicService service;

    ServiceGestureListener(MainMagicService service) {
        this.service = service;
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * onDown answering true makes GestureDetector.onTouchEvent report the down event as handled.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    public void onLongPress(MotionEvent motionEvent) {
    }

    /**
     * Flings, scrolls and single tap-ups return false, so the detector reports them as unhandled.
     */
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
}
