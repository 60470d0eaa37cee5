/*
 * Runs the full activity teardown (overlay removal, doze undo, reset, key light, finish), then
 * sets the "turned by me" preference and locks the device.
 */
package com.garlevio.alkhateeb.alwayson;

class MainLockRunnable implements Runnable {
    final MainMagic mainMagic;

    MainLockRunnable(MainMagic mainMagic) {
        this.mainMagic = mainMagic;
    }

    public void run() {
        try {
            if (this.mainMagic.overlayAllowed && this.mainMagic.everythingLayout != null && this.mainMagic.windowManager != null) {
                this.mainMagic.windowManager.removeView(this.mainMagic.everythingLayout);
            }
        } catch (Exception e) {
        }

        this.mainMagic.unforceDoze();
        this.mainMagic.reset();
        this.mainMagic.sendKeyLight(this.mainMagic.prefs.getInt("keylight int", 0));
        this.mainMagic.finish();
        // apply() updates the in-memory preferences at once, so the flag is already set when
        // lockNow() runs.
        this.mainMagic.prefs.edit().putBoolean("turned by me", true).apply();
        this.mainMagic.devicePolicy.lockNow();
    }
}
