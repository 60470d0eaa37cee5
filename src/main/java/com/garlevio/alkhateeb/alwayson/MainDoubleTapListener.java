/*
 * Ends the activity on a double tap. It removes the overlay view, undoes forced doze, resets
 * state, restores the saved key-light value and finishes. Single taps and in-gesture events return
 * false and do nothing.
 */
package com.garlevio.alkhateeb.alwayson;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MainDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final MainMagic mainMagic;

    MainDoubleTapListener(MainMagic mainMagic) {
        this.mainMagic = mainMagic;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        // removeView throws when the view is not attached; the exception is ignored so the
        // teardown still runs.
        try {
            if (this.mainMagic.overlayAllowed && this.mainMagic.everythingLayout != null && this.mainMagic.windowManager != null) {
                this.mainMagic.windowManager.removeView(this.mainMagic.everythingLayout);
            }
        } catch (Exception ex) {
        }

        this.mainMagic.unforceDoze();
        this.mainMagic.reset();
        Log.e("BEFORE SENDING DT", "" + this.mainMagic.prefs.getInt("keylight int", 0));
        this.mainMagic.sendKeyLight(this.mainMagic.prefs.getInt("keylight int", 0));
        Log.e("double tap val", this.mainMagic.counter + " -------- ");
        this.mainMagic.finish();
        // Returning true marks the double tap as handled.
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }
}
