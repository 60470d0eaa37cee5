/*
 * Stops the overlay service on a double tap. It runs cleanup, disables doze, calls doNothing,
 * restores the key light, removes the root and black overlay views, then stops the service. Other
 * tap callbacks return false.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ServiceDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final MainMagicService service;

    ServiceDoubleTapListener(MainMagicService service) {
        this.service = service;
    }

    public boolean onDoubleTap(MotionEvent motionEvent) {
        this.service.cleanup();
        this.service.disableDoze();
        this.service.doNothing();
        this.service.sendKeyLight(this.service.prefs.getInt("keylight int", 0));

        // removeView throws if the view is not attached; the error is dropped so stopSelf is still
        // reached.
        try {
            if (this.service.canDrawOverlays) {
                if (this.service.rootLayout != null && this.service.windowManager != null) {
                    this.service.windowManager.removeView(this.service.rootLayout);
                }

                if (this.service.blackView != null && this.service.windowManager != null) {
                    this.service.windowManager.removeView(this.service.blackView);
                }
            }
        } catch (Exception e) {
        }

        this.service.stopSelf();
        // Returning true reports the double tap as handled.
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }
}
